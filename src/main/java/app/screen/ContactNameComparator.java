/*
 * Orders contacts by name without regard to case; for example, "alice" sorts before "Bob". The
 * task passed to the constructor is not stored.
 */
package app.screen;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_ContactListActivity;

import java.util.Comparator;

import models.ContactItem;

public class ContactNameComparator implements Comparator<ContactItem> {
    @Override
    public int compare(ContactItem first, ContactItem second) {
        return first.name.compareToIgnoreCase(second.name);
    }

    public ContactNameComparator(CS_ContactListActivity.LoadContactsTask task) {
    }
}
