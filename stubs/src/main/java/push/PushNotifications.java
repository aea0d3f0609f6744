// Stand-in for the push service's client library (not rebuilt here): init only keeps what it is
// given; a received push reaches the app through NotificationExtender.
package push;

import android.content.Context;

public class PushNotifications {

    public enum DisplayOption { None, InAppAlert, Notification }

    public static Builder initBuilder;
    public static String senderId;
    public static String appId;

    public static class Builder {
        public Context context;
        public DisplayOption displayOption;
        public boolean unsubscribeWhenNotificationsDisabled;
        public Object openedHandler;
        public Object receivedHandler;

        public Builder(Context context) {
            this.context = context;
        }
    }

    public static void init(Context context, String senderId, String appId, Object openedHandler, Object receivedHandler) {
        PushNotifications.senderId = senderId;
        PushNotifications.appId = appId;
    }
}
