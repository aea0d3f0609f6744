package helpers;

import android.app.Activity;
import android.content.ContentValues;
import android.os.IBinder;
import android.os.Parcel;
import android.widget.ImageView;

import dynamic.ObjectWrapper;

/**
 * Small shared helpers: two-pair ContentValues, drawable swaps and reading a
 * binder reply back as an ObjectWrapper.
 */
public class ContentValuesBuilder {

    public static ContentValues build(String key1, String value1, String key2, String value2) {
        ContentValues values = new ContentValues();
        values.put(key1, value1);
        values.put(key2, value2);
        return values;
    }

    public static void setImage(Activity activity, int drawable, ImageView view) {
        view.setImageDrawable(activity.getResources().getDrawable(drawable));
    }

    /**
     * Reads the reply's strong binder and recycles the reply. A null binder gives null.
     */
    public static ObjectWrapper asObjectWrapper(Parcel reply) {
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        return binder == null ? null : new ObjectWrapper(binder);
    }
}
