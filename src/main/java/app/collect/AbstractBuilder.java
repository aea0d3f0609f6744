package app.collect;

/**
 * A builder for message type M; it starts from the message's default instance.
 */
public abstract class AbstractBuilder<M, B extends AbstractBuilder<M, B>> {
    public final M defaultInstance;

    protected AbstractBuilder(M defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
