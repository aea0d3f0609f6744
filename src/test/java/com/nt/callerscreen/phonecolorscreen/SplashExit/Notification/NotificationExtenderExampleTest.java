/*
 * Checks that a push handed to NotificationExtenderExample ends as one notification on the
 * "status_app" channel, and that tapping it opens SplashActivity carrying the push's link and
 * type. The receive helper clears the notification manager, starts a command on the service with
 * the push intent, then polls. Polling is needed because the service hands the push to
 * processNotification on a worker thread. The first test serves the picture from a loopback HTTP
 * server so the bigPicture download can succeed. The second test checks the big-text fallback and
 * that an earlier push's link does not stay attached to a later tap.
 */
package com.nt.callerscreen.phonecolorscreen.SplashExit.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;


import com.nt.callerscreen.phonecolorscreen.SplashExit.Activity.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

/** A received push reaches the app through the push stand-in's NotificationExtender service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationExtenderExampleTest {
    private static final String LINK = "https://play.google.com/store/apps/details?id=com.nt.sample.flashalert";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Created once for each test instance, so every receive call in a test sends a new start
     * command to this same service.
     */
    private final ServiceController<NotificationExtenderExample> extender = Robolectric.buildService(NotificationExtenderExample.class).create();

    /** The extender service, one instance for every push, posts this push's notification. */
    private Notification receive(Intent push) throws InterruptedException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first makes the size check below count only this push's notification; the
        // second test posts twice.
        manager.cancelAll();
        extender.withIntent(push).startCommand(0, 1);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Up to 200 polls 25 ms apart, about 5 seconds, ending as soon as anything is posted.
        for (int i = 0; i < 200 && posted.isEmpty(); i++) {
            Thread.sleep(25);
            posted = shadowOf(manager).getAllNotifications();
        }
        // A timeout leaves the list empty, so this fails with 0 rather than hanging.
        assertEquals(1, posted.size());
        assertNotNull(manager.getNotificationChannel("status_app"));
        return posted.get(0);
    }

    @Test
    public void pushWithPictureAndLinkPostsNotificationThatOpensTheSplash() throws Exception {
        final byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
        // Port 0 lets the system pick a free loopback port, which the push URL reads back below.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/p.png", exchange -> {
            // The exact body length is declared so the client reads the whole image and then sees
            // the stream end.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        try {
            Intent push = new Intent(context, NotificationExtenderExample.class)
                    .putExtra("title", "New themes")
                    .putExtra("body", "Ten new call screens")
                    .putExtra("bigPicture", "http://127.0.0.1:" + images.getAddress().getPort() + "/p.png")
                    .putExtra("additionalData", "{\"external_link\":\"" + LINK + "\",\"type\":\"promo\"}");
            Notification notification = receive(push);
            assertEquals("status_app", notification.getChannelId());
            assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
            assertEquals("New themes", notification.extras.getString(Notification.EXTRA_TITLE));
            // A non-null picture shows that the image was fetched from the local server and
            // attached.
            assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(LINK, tap.getStringExtra("NotiUrl"));
            assertEquals("promo", tap.getStringExtra("NotiType"));
        } finally {
            // Stopped in finally so the server is shut down even when an assertion fails.
            images.stop(0);
        }
    }

    @Test
    public void pushWithoutPictureLinkOrTypeStillPostsWithBigText() throws Exception {
        // An earlier push that carries only a link, so the checks below can show that it does not
        // leak into the next tap.
        receive(new Intent().putExtra("additionalData", "{\"external_link\":\"" + LINK + "\"}"));
        Intent push = new Intent(context, NotificationExtenderExample.class)
                .putExtra("title", "Hello")
                .putExtra("body", "Try the flash alert")
                .putExtra("additionalData", "{}");
        Notification notification = receive(push);
        // With no picture the body is shown as big text.
        assertEquals("Try the flash alert", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // A push without "type" gives an empty string, not null.
        assertEquals("", tap.getStringExtra("NotiType"));
        // Tapped, it runs the normal splash (which asks the config server), not the earlier link
        assertNotNull(Robolectric.buildActivity(SplashActivity.class, tap).create().get().serverUrl);
    }
}
