/*
 * Reads a FlagBinderParcel back by looping over field headers until the end position given by the
 * object header, then checks that reading stopped there.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelHelper;

public final class FlagBinderParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelHelper.validateObjectHeader(parcel);
        // Defaults used when the parcel lacks a field: false, and no binder.
        boolean flag = false;
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            char fieldId = (char) header;
            if (fieldId == 1) {
                flag = SafeParcelHelper.readBoolean(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelHelper.skipUnknownField(parcel, header);
            } else {
                binder = SafeParcelHelper.readIBinder(parcel, header);
            }
        }
        SafeParcelHelper.ensureAtEnd(parcel, end);
        return new FlagBinderParcel(flag, binder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FlagBinderParcel[size];
    }
}
