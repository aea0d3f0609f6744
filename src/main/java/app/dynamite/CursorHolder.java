/*
 * Mutable holder for one Cursor; the constructor that takes a query does not store it.
 */
package app.dynamite;

import android.database.Cursor;

public final class CursorHolder {
    public Cursor cursor;
    public CursorHolder() {
    }

    public CursorHolder(ModuleCursorQuery query) {
    }
}
