/*
 * ModuleLoader that reports a fixed local version and a remote version of 0; the selectors here
 * read 0 as no remote module.
 */
package app.dynamite;

import android.content.Context;

public final class FixedModuleLoader implements ModuleLoader {
    public final int result;
    public FixedModuleLoader(int result) {
        this.result = result;
    }

    @Override
    public final int getRemoteVersion(Context context, String moduleId, boolean flag) {
        return 0;
    }

    @Override
    public final int getLocalVersion(Context context, String moduleId) {
        return this.result;
    }
}
