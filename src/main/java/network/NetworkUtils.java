/*
 * Connectivity checks: isConnected asks ConnectivityManager for the active network, and canProceed
 * uses it to gate an action, showing a toast when the device is offline.
 */
package network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline; isConnected, unlike
        // isConnectedOrConnecting, is false while a connection is still being set up.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when connected; otherwise shows the internet toast and returns false.
     */
    public static boolean canProceed(Activity activity) {
        if (isConnected(activity)) {
            return true;
        }
        Toast.makeText(activity, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        return false;
    }
}
