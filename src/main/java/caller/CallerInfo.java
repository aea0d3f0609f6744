package caller;

import android.graphics.Bitmap;

/**
 * The ringing caller, filled in by IncomingBroadcastReceiver and shown by the call screen.
 */
public class CallerInfo {
    public static String phoneNumber;
    public static String callerName;
    public static Bitmap callerPhoto;
}
