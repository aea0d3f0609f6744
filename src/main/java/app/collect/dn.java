package app.collect;

/**
 * The shared instance SessionSettings lists among its message info objects; nothing is called on
 * it.
 */
public final class dn {
    public static final dn a = new dn();
}
