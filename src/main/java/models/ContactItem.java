/*
 * Plain holder for one contact's display name and phone number.
 */
package models;

public class ContactItem {
    public String name;
    public String phoneNumber;
}
