/*
 * Fills the background page's native ad slot when the Audience Network ad it requested finishes
 * loading. onAdLoaded ignores any ad other than the one the page currently holds in nativeAd and
 * hides adLayout in that case. Otherwise it shows the slot, inflates native_ad_unit into the
 * page's container, adds the AdChoices view, copies the ad's text into the unit and registers the
 * title and call-to-action as click targets. The other callbacks do nothing, so an error leaves
 * adLayout as the page set it.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdenix.videoringtonemaker.ActivityFolder.Bits_BackgroundPage;
import com.galdenix.videoringtonemaker.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

public class BackgroundPageAdListener implements NativeAdListener {
    public final Bits_BackgroundPage page;

    public BackgroundPageAdListener(Bits_BackgroundPage page) {
        this.page = page;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The identity check drops callbacks for an ad the page has since replaced or cleared.
        if (page.nativeAd == null || page.nativeAd != ad) {
            page.adLayout.setVisibility(View.GONE);
            return;
        }
        // Ad is loaded
        page.adLayout.setVisibility(View.VISIBLE);
        NativeAd nativeAd = page.nativeAd;

        // Unregister previously registered views
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        page.nativeAdLayout = page.findViewById(R.id.native_ad_containerback);
        // Inflated against the container so its layout params apply, then added by hand because
        // attachToRoot is false.
        page.linearLayout = (LinearLayout) LayoutInflater.from(Bits_BackgroundPage.activity).inflate(R.layout.native_ad_unit,page.nativeAdLayout, false);
        page.nativeAdLayout.addView(page.linearLayout);
        // Looked up on the whole page rather than inside the new unit, so the first view with this
        // id in the page is used.
        LinearLayout adChoicesContainer = page.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(Bits_BackgroundPage.activity,nativeAd, page.nativeAdLayout);
        // Clearing first leaves exactly one AdOptionsView in the container each time this runs.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = page.linearLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = page.linearLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = page.linearLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = page.linearLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = page.linearLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = page.linearLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        TextView nativeAdBody = page.linearLayout.findViewById(R.id.native_ad_body);
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        ArrayList<View> clickableViews = new ArrayList<>();
        // Only title and button are click targets; the media and icon views are passed separately
        // to the SDK.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(page.linearLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }
}
