package app.collect;

/**
 * AppEventParcel reads flag before it turns a binder into a listener, which loads this class
 * first.
 */
public final class BinderHelper {
    public static int flag;
}
