/*
 * Live key-set view over a BackingMap, with no storage of its own. When delegateOrNull returns a
 * map, removal and iteration go through that map's key set; otherwise removal uses removeEntry on
 * the backing map and iteration uses a KeyIterator over it.
 */
package app.collect;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class MapKeySet extends AbstractSet
{
    @Override
    public final boolean remove(@NullableDecl Object o)
    {
        Map map = backingMap.delegateOrNull();
        boolean remove;
        if (map != null)
        {
            // Removing through a Map's key set also removes the matching mapping from that map.
            remove = map.keySet().remove(o);
        } else 
        {
            // Identity check against UNSET, so a removed key mapped to null still returns true.
            // the sentinel is returned when the key was absent
            remove = backingMap.removeEntry(o) != BackingMap.UNSET;
        }
        return remove;
    }

    public MapKeySet(BackingMap map)
    {
        backingMap = map;
    }

    @Override
    public final void clear()
    {
        backingMap.clear();
    }

    @Override
    public final boolean contains(Object obj)
    {
        return backingMap.containsKey(obj);
    }

    @Override
    public final Iterator iterator()
    {
        Map map = backingMap.delegateOrNull();
        Iterator iterator;
        if (map != null)
        {
            iterator = map.keySet().iterator();
        } else
        {
            iterator = new KeyIterator(backingMap);
        }
        return iterator;
    }

    @Override
    public final int size()
    {
        // Size, contains and clear always go straight to the backing map, with or without a
        // delegate, so the view never keeps its own count.
        return backingMap.size();
    }

    public final BackingMap backingMap;
}
