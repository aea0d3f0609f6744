/*
 * Exercises three sets of helpers. MapKeySet is tested as a live key view that edits its
 * BackingMap, with and without a delegate map. DeferredTask is tested for looking up its host's
 * timer only when it runs. SessionSettings is tested for its answer to each dynamicMethod code
 * from 1 to 7.
 */
package app.collect;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    private static void assertKeySetEditsMap(BackingMap map) {
        map.put("a", 1);
        // A null value still counts as a present key, so "b" is in the set and can be removed.
        map.put("b", null);
        map.put("c", 3);
        MapKeySet keys = new MapKeySet(map);
        assertFalse(keys.contains("z"));
        // Set.equals uses size, iteration and contains.
        assertEquals(Set.of("a", "b", "c"), keys);

        assertTrue(keys.remove("b"));
        // Removing a key that is already gone returns false.
        assertFalse(keys.remove("b"));
        Iterator<?> iterator = keys.iterator();
        Object first = iterator.next();
        // Which key comes first depends on the map's order, so the test only checks that the
        // removed key left the map.
        iterator.remove();
        assertFalse(map.containsKey(first));
        iterator.next();
        // After b and one more key are removed, a single key is left, so one more next exhausts
        // the iterator.
        assertFalse(iterator.hasNext());
        assertEquals(1, map.size());
        keys.clear();
        assertEquals(0, map.size());
    }

    @Test
    public void keySetChangesTheMapWithAndWithoutDelegate() {
        assertKeySetEditsMap(new BackingMap());
        Map<Object, Object> delegate = new HashMap<>();
        assertKeySetEditsMap(new BackingMap(delegate));
        assertTrue(delegate.isEmpty());
    }

    @Test
    public void deferredTaskUsesTheCurrentTimer() {
        TimerHost host = new TimerHost();
        long[] got = {0, 0};
        host.timer = time -> got[0] = time;
        DeferredTask task = new DeferredTask(host, 1234L);
        // The timer is replaced after the task is built, and only the second timer records 1234,
        // so the task reads the timer when it runs.
        host.timer = time -> got[1] = time;
        task.run();
        assertArrayEquals(new long[] {0, 1234L}, got);
    }

    @Test
    public void sessionSettingsAnswersEachMethod() {
        SessionSettings settings = SessionSettings.getDefaultInstance();
        // Code 1 answers with the byte 1, and codes 2 and 7 answer with null.
        assertEquals((byte) 1, settings.dynamicMethod(1, null, null));
        assertNull(settings.dynamicMethod(2, null, null));
        RawMessageInfo info = (RawMessageInfo) settings.dynamicMethod(3, null, null);
        assertSame(settings, info.defaultInstance);
        assertEquals("", info.info);
        assertArrayEquals(new Object[] {"", "", EndpointVerifier.INSTANCE, ""}, info.objects);
        // Code 4 builds a new instance, code 5 a builder tied to the default instance, and code 6
        // returns the default instance itself.
        assertNotSame(settings, (SessionSettings) settings.dynamicMethod(4, null, null));
        assertSame(settings, ((SessionSettingsBuilder) settings.dynamicMethod(5, null, null)).defaultInstance);
        assertSame(settings, settings.dynamicMethod(6, null, null));
        assertNull(settings.dynamicMethod(7, null, null));
        // SelfBuilder is expected to carry the same default instance that
        // BuilderState.defaultInstance returns.
        assertSame(BuilderState.defaultInstance(), new SelfBuilder().defaultInstance);
    }
}
