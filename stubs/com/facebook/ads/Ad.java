/*
 * Stand-in for the ad network SDK, which no package registry serves: it shows no real ads and
 * makes no network calls, only letting the app's ad code run.
 */
package com.facebook.ads;

public interface Ad {
}
