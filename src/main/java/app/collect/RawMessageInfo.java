package app.collect;

/**
 * A message's layout as its dynamicMethod gives it: the default instance, the encoded field info
 * and the objects that info refers to.
 */
public final class RawMessageInfo {
    public final MessageBase<?, ?> defaultInstance;
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(MessageBase<?, ?> defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
