package app.collect;

import java.util.ArrayList;
import java.util.Map;

/**
 * A small map kept in two lists, or, when made with a delegate, stored in that map instead.
 */
public final class BackingMap {
    /** Returned by removeEntry when the key was absent, since null may be a stored value. */
    public static final Object UNSET = new Object();

    final ArrayList<Object> keys = new ArrayList<>();
    final ArrayList<Object> values = new ArrayList<>();
    private final Map<Object, Object> delegate;

    public BackingMap() {
        this(null);
    }

    public BackingMap(Map<Object, Object> delegate) {
        this.delegate = delegate;
    }

    public Map<Object, Object> delegateOrNull() {
        return delegate;
    }

    public void put(Object key, Object value) {
        if (delegate != null) {
            delegate.put(key, value);
            return;
        }
        int index = keys.indexOf(key);
        if (index >= 0) {
            values.set(index, value);
        } else {
            keys.add(key);
            values.add(value);
        }
    }

    /** Removes the key from the lists and returns its value, or UNSET when it is absent. */
    public Object removeEntry(Object key) {
        int index = keys.indexOf(key);
        if (index < 0) {
            return UNSET;
        }
        keys.remove(index);
        return values.remove(index);
    }

    public void clear() {
        if (delegate != null) {
            delegate.clear();
        } else {
            keys.clear();
            values.clear();
        }
    }

    public boolean containsKey(Object key) {
        return delegate != null ? delegate.containsKey(key) : keys.contains(key);
    }

    public int size() {
        return delegate != null ? delegate.size() : keys.size();
    }
}
