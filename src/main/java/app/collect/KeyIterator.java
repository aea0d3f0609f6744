package app.collect;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the keys a BackingMap keeps itself; remove takes the last returned key out of the map.
 */
public final class KeyIterator implements Iterator<Object> {
    private final BackingMap map;
    private int next;
    private int last = -1;

    public KeyIterator(BackingMap map) {
        this.map = map;
    }

    @Override
    public boolean hasNext() {
        return next < map.keys.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        last = next++;
        return map.keys.get(last);
    }

    @Override
    public void remove() {
        if (last < 0) {
            throw new IllegalStateException();
        }
        map.removeEntry(map.keys.get(last));
        next = last;
        last = -1;
    }
}
