package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import models.ContactItem;

/**
 * Storage path, phone contacts and store page. The analytics calls (init, startSession,
 * reportSession) stand in for an analytics service that is not part of this app: they do nothing.
 */
public class AppAnalytics {

    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** Every phone number in the contacts, with its contact's display name. */
    public static ArrayList<ContactItem> getContacts(Context context) {
        ArrayList<ContactItem> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactItem item = new ContactItem();
                item.name = cursor.getString(0);
                item.phoneNumber = cursor.getString(1);
                contacts.add(item);
            }
            cursor.close();
        }
        return contacts;
    }

    public static void openStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public static void init(Activity activity) {
    }

    public static void startSession(Context context) {
    }

    public static void reportSession() {
    }
}
