/*
 * Rebuilds an AppEventParcel by reading field headers until the end position reported by the
 * object header. Field 1 is the flag, field 2 is the listener binder, field 3 is the app-event
 * binder, and any other id is skipped. A field that is absent keeps its default of false or null.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelHelper;

public final class AppEventParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelHelper.validateObjectHeader(parcel);
        IBinder listenerBinder = null;
        IBinder appEventBinder = null;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            char fieldId = (char) header;
            // For example, a header whose low bits are 2 goes to readIBinder for the listener,
            // while an id of 4 goes to skipUnknownField.
            if (fieldId == 1) {
                flag = SafeParcelHelper.readBoolean(parcel, header);
            } else if (fieldId == 2) {
                listenerBinder = SafeParcelHelper.readIBinder(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelHelper.skipUnknownField(parcel, header);
            } else {
                appEventBinder = SafeParcelHelper.readIBinder(parcel, header);
            }
        }
        // Uses the same end position that validateObjectHeader returned before the loop.
        SafeParcelHelper.ensureAtEnd(parcel, end);
        return new AppEventParcel(flag, listenerBinder, appEventBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppEventParcel[size];
    }
}
