/*
 * Reacts to phone-state broadcasts only while the "incall" preference is on. On RINGING it looks
 * up the caller's name and photo in Contacts and stores them, with the number, in static
 * CallerInfo fields. About 100 ms later it trims the number and starts a call screen service
 * chosen by SDK level, plus Call_Service2. On IDLE it stops those services. Every other state is
 * ignored.
 */
package com.nt.callerscreen.phonecolorscreen.Service;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.nt.callerscreen.phonecolorscreen.R;

import config.ConfigHelper;

import caller.CallerInfo;

import java.io.IOException;
import java.io.InputStream;

public class IncomingBroadcastReceiver extends BroadcastReceiver {

    /**
     * These fields are reassigned on each broadcast, and the posted Runnable reads configHelper
     * through this instance.
     */
    public String incomingNumber;
    public SharedPreferences prefs;
    public ConfigHelper configHelper;
    public boolean inCallEnabled;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Mode 0 is MODE_PRIVATE. "incall" defaults to true, so the receiver acts until that key
        // is stored as false.
        this.prefs = context.getSharedPreferences("phonecolorscreen", 0);
        this.inCallEnabled = this.prefs.getBoolean("incall", true);
        if (this.inCallEnabled) {
            this.configHelper = new ConfigHelper(context);
            // The state extra is null-checked before equals. A state that is neither RINGING nor
            // IDLE, such as OFFHOOK, falls through both branches and does nothing.
            if (intent.getStringExtra("state") != null && intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                incomingNumber = intent.getStringExtra("incoming_number");
                // The caller details are written before the delayed start is posted, so they are
                // already set when a service starts.
                CallerInfo.phoneNumber = incomingNumber;

                Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(incomingNumber));
                String[] mPhoneNumberProjection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
                // The name defaults to the localized unknown string. Only the DISPLAY_NAME of the
                // first matching row replaces it, so a null cursor or no match keeps the default.
                String contactName = context.getResources().getString(R.string.unknown);
                Cursor cur = context.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        contactName = cur.getString(0);
                    }
                    cur.close();
                }
                CallerInfo.callerName = contactName;

                String contactId = null;
                Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(incomingNumber)),
                        new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID},
                        null,
                        null,
                        null);

                if (cursor != null) {
                    // The loop keeps the id from the last row. With several contacts sharing the
                    // number, the photo comes from the last match while the name came from the
                    // first. PhoneLookup._ID and Contacts._ID are both the "_id" column.
                    while (cursor.moveToNext()) {
                        contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                    }
                    cursor.close();
                }
                // The bundled default image is decoded first and is replaced only when the contact
                // yields a photo stream.
                Bitmap photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.contdefault);
                if (contactId != null) {
                    try {
                        InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
                                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId)));
                        if (inputStream != null) {
                            photo = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                CallerInfo.callerPhoto = photo;

                // Handler() binds to the current thread's looper, which is the main thread for
                // onReceive, so the Runnable runs there about 100 ms after onReceive returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Always fails; the call screen services are started from the catch block
                            configHelper.getClass();
                            throw null;
                        } catch (Exception e) {
                            e.toString();
                            // A number longer than 10 characters keeps only its last 10, e.g.
                            // "+11234567890" (12 chars) becomes "1234567890". Shorter numbers are
                            // kept as they are, and a null number becomes "unknown".
                            if (CallerInfo.phoneNumber != null) {
                                if (CallerInfo.phoneNumber.length() > 10) {
                                    CallerInfo.phoneNumber = CallerInfo.phoneNumber.substring(CallerInfo.phoneNumber.length() - 10);
                                }
                            } else {
                                CallerInfo.phoneNumber = "unknown";
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                context.startService(new Intent(context, Call_Service2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            else
                                context.startService(new Intent(context, Call_Service1.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                            // Call_Service2 is started here on every version, so on Q and later it
                            // receives a second start request after the one above.
                            context.startService(new Intent(context, Call_Service2.class));
                        }
                    }
                }, 100);

            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra("state"))) {
                // The service to stop is chosen by the same SDK check used when starting;
                // Call_Service2, started on every version, is stopped on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    context.stopService(new Intent(context, Call_Service2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                else
                    {
                        try{
                            context.stopService(new Intent(context, Call_Service1.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        catch (RuntimeException e)
                        {
                            context.stopService(new Intent(context, Call_Service1.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                        }
                        context.stopService(new Intent(context, Call_Service2.class));


                    }
            }
        }
    }
}
