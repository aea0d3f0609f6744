/*
 * Turns each incoming push payload into a posted system notification that opens SplashActivity
 * when tapped. Title, body and picture URL are copied into fields, and the "external_link" and
 * "type" extras travel to the splash in the intent. On Android O and later a high-importance
 * channel is ensured before building. If a picture URL is present the image is downloaded
 * synchronously, then the big-picture or big-text style is chosen. The notification is posted
 * under a random ID.
 */
package com.nt.callerscreen.phonecolorscreen.SplashExit.Notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.nt.callerscreen.phonecolorscreen.R;
import com.nt.callerscreen.phonecolorscreen.SplashExit.Activity.SplashActivity;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import push.NotificationExtender;
import push.NotificationReceivedResult;

import org.json.JSONException;

public class NotificationExtenderExample extends NotificationExtender {

    public NotificationManager notificationManager;
    public String channelId = "status_app";
    /**
     * These fields are reassigned on every push; a read that throws leaves the value from the
     * previous push, or "" for notificationType on the first call.
     */
    public String title, message, imageUrl, notificationType = "", externalLink;

    @Override
    public boolean processNotification(NotificationReceivedResult receivedResult) {

        // Read properties from result.

        title = receivedResult.payload.title;
        message = receivedResult.payload.body;
        imageUrl = receivedResult.payload.bigPicture;

        // A push without the "external_link" key carries "false", which the splash reads as no link.
        try {
            externalLink = receivedResult.payload.additionalData.optString("external_link", "false");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // getString throws JSONException when "type" is absent, so a push without it is still
            // shown, just without a fresh type.
            notificationType = receivedResult.payload.additionalData.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(getBaseContext(), SplashActivity.class);

        intent.putExtra("NotiUrl", externalLink);
        if (notificationType != null) {
            intent.putExtra("NotiType", notificationType);
        }

        //create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getResources().getString(R.string.app_name);
            // Runs on every push; creating a channel whose ID already exists does not change its
            // importance, so repeated calls are harmless.
            NotificationChannel mChannel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Notification intent
        PendingIntent contentIntent = PendingIntent.getActivity(this, new Random().nextInt(8999) + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification sound
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //create notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, (String) null);

        builder.setAutoCancel(true);
        builder.setSound(soundUri);
        // The builder was created with a null channel, so this call is what attaches the
        // notification to the "status_app" channel on O and later.
        builder.setChannelId(channelId);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLights(Color.RED, 800, 800);

        // Big Picture notification iamge
        Bitmap bitMap = null;
        // The download blocks the calling thread; any failure (bad URL, network error, undecodable
        // data) is swallowed and leaves bitMap null.
        if (imageUrl != null) {
            HttpURLConnection conn = null;
            URL url;
            try {
                url = new URL(imageUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                bitMap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {

            } finally {
                // Runs on success and failure alike so the connection is always released.
                if (conn != null) conn.disconnect();
            }
        }

        // An empty URL makes new URL throw, so bitMap is null there too; any of the three cases
        // falls back to expandable text.
        if (imageUrl == null || imageUrl.isEmpty() || bitMap == null)
        {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            builder.setStyle(bigTextStyle);
        } else {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setSummaryText(message);
            bigPictureStyle.bigPicture(bitMap);
            builder.setStyle(bigPictureStyle);
            // The downloaded image doubles as the collapsed-view icon.
            builder.setLargeIcon(bitMap);
        }

        // nextInt(8999) + 1000 yields 1000..9998, e.g. 0 gives 1000 and 8998 gives 9998; a fresh
        // ID per push makes each one a separate notification instead of replacing the last, and
        // the PendingIntent request code is drawn the same way but independently.
        int notificationId = new Random().nextInt(8999) + 1000;

        builder.setContentIntent(contentIntent);
        notificationManager.notify(notificationId, builder.build());

        return true;
    }


}
