/*
 * ModuleLoader that passes both version lookups straight to DynamiteModule's static methods,
 * handing on the context, module id and flag unchanged.
 */
package app.dynamite;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class LocalModuleLoader implements ModuleLoader {
    @Override
    public final int getRemoteVersion(Context context, String moduleId, boolean flag) {
        return DynamiteModule.getRemoteVersion(context, moduleId, flag);
    }

    @Override
    public final int getLocalVersion(Context context, String moduleId) {
        return DynamiteModule.getLocalVersion(context, moduleId);
    }
}
