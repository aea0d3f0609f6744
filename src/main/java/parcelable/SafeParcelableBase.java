package parcelable;

import android.os.Parcelable;

/**
 * Base of the parcels written in the safe-parcel format; subclasses write their own fields with
 * SafeParcelHelper.
 */
public abstract class SafeParcelableBase implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
