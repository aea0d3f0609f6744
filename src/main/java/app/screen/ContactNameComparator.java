package app.screen;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_ContactListActivity;

import java.util.Comparator;

import models.ContactItem;

public class ContactNameComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        // Orders by name ignoring case. A null name throws NullPointerException. The constructor
        // argument is ignored.
        return ((ContactItem) first).name.compareToIgnoreCase(((ContactItem) second).name);
    }

    public ContactNameComparator(CS_ContactListActivity.LoadContactsTask task) {
    }
}
