package config;

import android.content.Context;

/**
 * Made by IncomingBroadcastReceiver for each ringing call; nothing is called on it.
 */
public class ConfigHelper {

    public ConfigHelper(Context context) {
    }
}
