// Stand-in for Google Play services' DynamiteModule (not served here): there is no Play services
// app and no module on this machine, so the remote and the local version are both 0.
package com.google.android.gms.dynamite;

import android.content.Context;

import app.dynamite.ModuleLoader;
import app.dynamite.SelectionResult;

public final class DynamiteModule {
    /** Picks the module version to load from the versions a ModuleLoader reports. */
    public interface VersionPolicy {
        SelectionResult selectModule(Context context, String moduleId, ModuleLoader moduleLoader);
    }

    /** The remote module's version. */
    public static int getRemoteVersion(Context context, String moduleId, boolean flag) {
        return 0;
    }

    /** The version bundled with the app. */
    public static int getLocalVersion(Context context, String moduleId) {
        return 0;
    }
}
