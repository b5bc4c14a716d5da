package com.galdenix.videoringtonemaker;

import android.service.notification.NotificationListenerService;

/**
 * Notification listener. Once the user enables it, the call screen may read the active media
 * sessions (getActiveSessions) and so answer through the telecom session.
 */
public class ServiceDemo extends NotificationListenerService {
}
