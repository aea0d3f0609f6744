package com.nt.callerscreen.phonecolorscreen.Service;

import android.service.notification.NotificationListenerService;

/**
 * Declared so the user can give this app notification access, which the home and background
 * preview screens check for. It does nothing with the notifications.
 */
public class NotificationService extends NotificationListenerService {
}
