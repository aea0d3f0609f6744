// Part of the app's own ad sdk (com.pesonal.adsdk), standing in for its app-open ads: the ad network
// behind them is not part of this build, so it is off and loads nothing.
package com.pesonal.adsdk;

import java.util.ArrayList;

public class AppOpenManager {
    public static boolean enabled = false;
    // Screens that show their own full-screen ad, where an app-open ad must not show.
    public static ArrayList<String> activityNames = new ArrayList<>();

    /** No ad network here: nothing is fetched. */
    public void fetchAd() {
    }
}
