package app.collect;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * Live key view of a BackingMap; removals and clear change the map itself.
 */
public final class MapKeySet extends AbstractSet
{
    @Override
    public final boolean remove(@NullableDecl Object o)
    {
        // With a delegate present, removal goes through the delegate's key set.
        Map map = backingMap.delegateOrNull();
        boolean remove;
        if (map != null)
        {
            remove = map.keySet().remove(o);
        } else 
        {
            // Identity check against UNSET, so a removed key mapped to null still returns true.
            Object removed = backingMap.removeEntry(o);
            Object notFound = BackingMap.UNSET;
            // the sentinel is returned when the key was absent
            if (removed != notFound)
            {
                remove = true;
            } else
            {
                remove = false;
            }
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
        BackingMap map = backingMap;
        Map map2 = map.delegateOrNull();
        Iterator iterator;
        // Same delegate check as remove, so iteration and removal use one storage.
        if (map2 != null)
        {
            iterator = map2.keySet().iterator();
        } else
        {
            iterator = new KeyIterator(map);
        }
        return iterator;
    }

    @Override
    public final int size()
    {
        return backingMap.size();
    }

    public final BackingMap backingMap;
}
