package app.collect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the messages: dynamicMethod answers the numbered requests of the message runtime, and
 * each message class registers its default instance here.
 */
public abstract class MessageBase<M extends MessageBase<M, B>, B extends AbstractBuilder<M, B>> {
    private static final Map<Class<?>, MessageBase<?, ?>> defaultInstances = new ConcurrentHashMap<>();

    protected static <T extends MessageBase<?, ?>> void registerDefaultInstance(Class<T> type, T instance) {
        defaultInstances.put(type, instance);
    }

    public abstract Object dynamicMethod(int methodToInvoke, Object first, Object second);
}
