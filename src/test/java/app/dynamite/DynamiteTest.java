/*
 * Covers how module version selectors choose a source, and how the dynamite loader proxies marshal
 * their binder calls. loader builds a ModuleLoader with fixed remote and local versions; a
 * negative local version fails the test if a selector asks for it. Loader is a fake remote binder.
 * It checks the interface token, records the transaction code and arguments in the order it reads
 * them, and answers with its own binder or with an exception. Each proxy call can then be compared
 * against an expected code and argument list.
 */
package app.dynamite;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dynamic.ObjectWrapper;

@RunWith(RobolectricTestRunner.class)
public class DynamiteTest {
    private static final String D = "com.google.android.gms.dynamite.IDynamiteLoader";
    private final Context context = RuntimeEnvironment.getApplication();

    static ModuleLoader loader(int remote, int local) {
        return new ModuleLoader() {
            public int getRemoteVersion(Context c, String id, boolean flag) { return remote; }

            public int getLocalVersion(Context c, String id) {
                // A negative local version marks a case where the selector must not ask for it at
                // all.
                assertTrue("local asked", local >= 0);
                return local;
            }
        };
    }

    private void assertSelection(SelectionResult r, int... typeRemoteLocal) {
        assertArrayEquals(typeRemoteLocal, new int[] {r.selectionType, r.remoteVersion, r.localVersion});
    }

    @Test
    public void selectorsPickTypeAndVersions() {
        VersionSelector both = new VersionSelector();
        // Each triple is selection type, remote version and local version: equal versions give 1,
        // a newer local gives -1, and neither gives 0.
        assertSelection(both.selectModule(context, "m", loader(3, 3)), 1, 3, 3);
        assertSelection(both.selectModule(context, "m", loader(2, 5)), -1, 2, 5);
        assertSelection(both.selectModule(context, "m", loader(0, 0)), 0, 0, 0);
        // FixedModuleLoader(4) gives remote 0 and local 4, which selects local.
        assertSelection(both.selectModule(context, "m", new FixedModuleLoader(4)), -1, 0, 4);
        RemoteFirstSelector remoteFirst = new RemoteFirstSelector();
        // Remote-first stops at a nonzero remote version without asking for the local one, and
        // reports the local version as 0.
        assertSelection(remoteFirst.selectModule(context, "m", loader(2, -1)), 1, 2, 0);
        assertSelection(remoteFirst.selectModule(context, "m", loader(0, 5)), -1, 0, 5);
        assertSelection(remoteFirst.selectModule(context, "m", new LocalModuleLoader()), 0, 0, 0);
    }

    // Records each call and answers with its own binder.
    static class Loader extends Binder {
        final List<Object> call = new ArrayList<>();
        final String descriptor;
        IBinder answer = new Binder();

        Loader(String descriptor) {
            this.descriptor = descriptor;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Rejects data whose interface token differs, so each proxy must write the matching
            // descriptor first.
            data.enforceInterface(descriptor);
            call.clear();
            // Each call starts with a binder, a string and an int, read in that order.
            call.addAll(Arrays.asList(code, data.readStrongBinder(), data.readString(), data.readInt()));
            // Code 7 carries an extra long, and code 8 and every V2 call carry an extra binder
            // after the int.
            if (code == 7) call.add(data.readLong());
            if (code == 8 || descriptor.endsWith("V2")) call.add(data.readStrongBinder());
            // A module id of "bad" makes the reply an exception, which the proxy is expected to
            // rethrow.
            if ("bad".equals(call.get(2))) {
                reply.writeException(new IllegalStateException("no module"));
                return true;
            }
            reply.writeNoException();
            reply.writeStrongBinder(answer);
            return true;
        }

        void assertCall(ObjectWrapper result, Object... call) {
            assertEquals(Arrays.asList(call), this.call);
            // With a null answer, either a null result or a wrapper around null passes.
            assertSame(answer, result == null ? null : result.asBinder());
        }
    }

    @Test
    public void proxiesSendCodesAndArgumentsInOrder() throws Exception {
        Binder b = new Binder();
        Binder fb = new Binder();
        ObjectWrapper w = new ObjectWrapper(b);
        ObjectWrapper fw = new ObjectWrapper(fb);
        Loader loader = new Loader(D);
        DynamiteLoaderProxy proxy = new DynamiteLoaderProxy(loader);
        loader.assertCall(proxy.createModuleContext(w, "m", 3), 2, b, "m", 3);
        loader.assertCall(proxy.createModuleContextLocal(w, "m", 4), 4, b, "m", 4);
        // The boolean true travels as the int 1, ahead of the long 9.
        loader.assertCall(proxy.loadModuleVersion(w, "m", true, 9L), 7, b, "m", 1, 9L);
        loader.assertCall(proxy.loadModuleWithFallback(w, "m", 5, fw), 8, b, "m", 5, fb);
        loader.answer = null;
        // A null wrapper argument is sent as a null binder, and a reply with no binder gives a
        // null result.
        loader.assertCall(proxy.createModuleContext(null, "m", 1), 2, null, "m", 1);
        // The remote side's exception reaches the caller.
        assertThrows(IllegalStateException.class, () -> proxy.createModuleContext(w, "bad", 1));

        Loader v2 = new Loader(D + "V2");
        DynamiteLoaderV2Proxy proxyV2 = new DynamiteLoaderV2Proxy(v2);
        // The V2 loader uses its own codes: 2 for loading with a fallback and 3 for the local
        // context, which sends the extra binder even when it is null.
        v2.assertCall(proxyV2.loadModuleWithFallback(w, "m", 5, fw), 2, b, "m", 5, fb);
        v2.assertCall(proxyV2.createModuleContextLocal(w, "m", 6, null), 3, b, "m", 6, null);
    }
}
