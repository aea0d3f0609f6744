/*
 * Lists the device contacts so the user can pick which numbers get the video path passed in as
 * "SetVideoURI", and returns the choice to the caller. LoadContactsTask runs its steps in order.
 * onPreExecute preselects each number whose "VideoSave" entry already holds that path,
 * doInBackground loads and sorts the contacts, and onPostExecute builds the adapter. The
 * select-all and done handlers then read and change selectedNumbers. Done returns either
 * CheckAllSelect true, or false together with the "Data_V" list.
 */
package com.nt.callerscreen.phonecolorscreen.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.screen.ContactNameComparator;
import app.screen.ContactSelectionCallback;

import adapters.ContactAdapter;

import models.ContactItem;

import utils.AppAnalytics;

import com.nt.callerscreen.phonecolorscreen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class CS_ContactListActivity extends AppCompatActivity {

    public ContactAdapter adapter;
    /**
     * Replaced wholesale in doInBackground. Until onPostExecute it may hold the cleared old list
     * or the new one, so the select-all handler returns early while the adapter is null.
     */
    public ArrayList<ContactItem> contacts = new ArrayList<>();

    public RelativeLayout progressLayout;

    public LinearLayout doneLayout, checkAllLayout;
    public TextView headerText;

    /**
     * Phone numbers currently ticked; filled from "VideoSave" on load and sent back as "Data_V".
     */
    public ArrayList<String> selectedNumbers = new ArrayList<>();
    public ImageView checkAllImage;
    public Context context;

    public RecyclerView recyclerView;
    public String videoUri;
    public String extraString;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        context = this;
        headerText = (TextView) findViewById(R.id.my_header_text);
        doneLayout = (LinearLayout) findViewById(R.id.loutDone);
        progressLayout = (RelativeLayout) findViewById(R.id.relpbar);
        recyclerView = (RecyclerView) findViewById(R.id.rcvclist);
        checkAllImage = (ImageView) findViewById(R.id.checkAll);
        checkAllLayout = (LinearLayout) findViewById(R.id.loutCheckClick);

        videoUri = getIntent().getStringExtra("SetVideoURI");

        headerText.setText(R.string.contact_list);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setVisibility(View.GONE);

        new LoadContactsTask().execute();
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        checkAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares counts only. If every contact is selected, all are cleared; otherwise
                // every contact's number is selected. Taps while the contacts load do nothing.
                if (adapter == null) return;
                if (selectedNumbers.size() == contacts.size()) {
                    selectedNumbers.clear();
                    checkAllImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_unselected));
                } else {
                    selectedNumbers.clear();
                    for (int i = 0; i < contacts.size(); i++)
                        selectedNumbers.add(contacts.get(i).phoneNumber);

                    checkAllImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_selected));
                }
                adapter.notifyDataSetChanged();
            }
        });

        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, a toast is shown, no result is set and the screen stays
                // open.
                if (selectedNumbers.size() != 0) {
                    Intent intent1 = new Intent();
                    // A selection counts as complete only when the sizes match and every contact's
                    // number is in it. With contacts A, B, C and a selection A, B, B, the sizes
                    // match but C is missing, so the picked list is sent instead.
                    boolean allSelected = selectedNumbers.size() == contacts.size();
                    for (ContactItem contact : contacts) allSelected &= selectedNumbers.contains(contact.phoneNumber);
                    // For a full selection only the flag is sent and the list is cleared; the
                    // caller then erases all per-number entries and applies the video to everyone.
                    if (allSelected) {
                        selectedNumbers.clear();
                        intent1.putExtra("CheckAllSelect", true);
                    } else {
                        intent1.putExtra("CheckAllSelect", false);
                        intent1.putExtra("Data_V", selectedNumbers);
                    }

                    setResult(RESULT_OK, intent1);
                    finish();
                } else {
                    Toast.makeText(context, "Please Select Any Contact", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void back(View v) {
        onBackPressed();
    }

    public void nothing(View v) {}

    public class LoadContactsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            // Runs off the main thread and swaps in a new list from AppAnalytics.getContacts,
            // sorted with ContactNameComparator.
            contacts = AppAnalytics.getContacts(context);
            Collections.sort(contacts, new ContactNameComparator(this));
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter is given selectedNumbers, the list the select-all and done handlers read
            // and change. The contact list is shown and the progress view hidden only at this
            // point.
            adapter = new ContactAdapter(context, contacts, selectedNumbers, new ContactSelectionCallback(this));
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Reads every stored number-to-video entry, compares each value through toString, and
            // preselects the numbers mapped to exactly this videoUri. If videoUri is null, no
            // entry is equal to it and nothing is preselected.
            SharedPreferences premSharedPreferences = getSharedPreferences("VideoSave", 0);

            Map<String, ?> allEntries = premSharedPreferences.getAll();
            selectedNumbers.clear();
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                String videoNum = entry.getKey();
                String getVideoURI = entry.getValue().toString();
                if (getVideoURI.equals(videoUri)) {
                    selectedNumbers.add(videoNum);
                }
            }

            // Hides the list behind the progress view until onPostExecute swaps them back, and
            // empties the old contacts.
            recyclerView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            contacts.clear();
        }
    }
}
