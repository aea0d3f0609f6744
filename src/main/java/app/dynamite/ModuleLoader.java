/*
 * Supplies the remote and local version numbers of a named module to the version selectors.
 */
package app.dynamite;

import android.content.Context;

public interface ModuleLoader {

    int getRemoteVersion(Context context, String moduleId, boolean flag);

    int getLocalVersion(Context context, String moduleId);
}
