/*
 * Chooses the remote module whenever it reports a nonzero version, and only in the other case asks
 * for the local version.
 */
package app.dynamite;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class RemoteFirstSelector implements DynamiteModule.VersionPolicy {
    @Override
    public final SelectionResult selectModule(Context context, String moduleId, ModuleLoader moduleLoader) {
        SelectionResult selectionResult = new SelectionResult();
        int remoteVersion = moduleLoader.getRemoteVersion(context, moduleId, true);
        selectionResult.remoteVersion = remoteVersion;
        // A remote version of 0 means none. For example, remote 5 gives type 1 and leaves
        // localVersion at 0, because the local lookup never runs.
        if (remoteVersion != 0) {
            selectionResult.selectionType = 1;
            return selectionResult;
        }
        int localVersion = moduleLoader.getLocalVersion(context, moduleId);
        selectionResult.localVersion = localVersion;
        // When both versions are 0, the type stays 0 and nothing is selected.
        if (localVersion != 0) {
            selectionResult.selectionType = -1;
        }
        return selectionResult;
    }
}
