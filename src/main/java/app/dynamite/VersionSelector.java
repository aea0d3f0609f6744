/*
 * Queries the local version and then the remote one, and picks whichever is newer; a tie goes to
 * remote.
 */
package app.dynamite;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class VersionSelector implements DynamiteModule.VersionPolicy {

    @Override
    public final SelectionResult selectModule(Context context, String moduleId, ModuleLoader moduleLoader) {
        SelectionResult selectionResult = new SelectionResult();
        int localVersion = moduleLoader.getLocalVersion(context, moduleId);
        selectionResult.localVersion = localVersion;
        int remoteVersion = moduleLoader.getRemoteVersion(context, moduleId, true);
        selectionResult.remoteVersion = remoteVersion;
        // Both 0 means no module is available on either side.
        if (localVersion == 0 && remoteVersion == 0) {
            selectionResult.selectionType = 0;
            return selectionResult;
        }
        // For example, local 3 and remote 3 give 1; local 4 and remote 0 give -1; local 0 and
        // remote 2 give 1.
        if (remoteVersion >= localVersion) {
            selectionResult.selectionType = 1;
        } else {
            selectionResult.selectionType = -1;
        }
        return selectionResult;
    }

}
