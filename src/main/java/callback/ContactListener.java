package callback;

/**
 * Handed to ContactAdapter by the contact list; it declares no methods.
 */
public interface ContactListener {
}
