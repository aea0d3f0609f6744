/*
 * ContactListener that only keeps a reference to the contact-loading task that created it; the
 * type adds no methods of its own.
 */
package app.screen;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_ContactListActivity;

import callback.ContactListener;

public class ContactSelectionCallback implements ContactListener {
    public final CS_ContactListActivity.LoadContactsTask owner;

    public ContactSelectionCallback(CS_ContactListActivity.LoadContactsTask task) {
        this.owner = task;
    }
}
