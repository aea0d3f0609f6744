/*
 * Works as a smoke test: it fails only if the splash starts no activity within 20 seconds of wall
 * time, and everything else is printed rather than asserted.
 */
package com.nt.callerscreen.phonecolorscreen;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts the config-server stand-in on this machine, launches the
 * manifest's launcher activity as the home screen would, runs the main looper until the splash
 * hands over, then prints the screen that shows and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startFromLauncher() throws Exception {
        // Port 0 lets the system pick a free port; the config folder comes from the config.dir
        // property, otherwise stubs/config.
        HttpServer server = ConfigServer.start(0, new File(System.getProperty("config.dir", "stubs/config")));
        // Publishes the chosen port under config.server.url.
        System.setProperty("config.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The launcher class is loaded by name from the launch intent, so the test does not
            // hard-code the splash class.
            Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            System.out.println("Launched " + splash.getClass().getSimpleName());
            Intent next = null;
            // Each pass idles the main looper, checks for a started activity and sleeps 50 ms of
            // real time so other threads can progress; the loop stops at the first started
            // activity or after 20000 ms.
            for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                next = shadowOf(splash).getNextStartedActivity();
                Thread.sleep(50);
            }
            assertNotNull("the splash did not hand over", next);
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("Showing " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView());
        } finally {
            // Stops the server with no delay even when the test fails.
            server.stop(0);
        }
    }

    /**
     * Walks the view tree depth first and prints every shown TextView, subclasses included, whose
     * text is not empty.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
