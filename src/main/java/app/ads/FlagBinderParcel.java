/*
 * Carries a boolean flag and one binder across processes, writing them as safe-parcel fields 1 and
 * 2 inside an object header; FlagBinderParcelCreator reads them back.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import parcelable.SafeParcelableBase;
import safeparcel.SafeParcelHelper;

public final class FlagBinderParcel extends SafeParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<FlagBinderParcel> CREATOR = new FlagBinderParcelCreator();

    public final boolean flag;

    public final IBinder binder;

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        // The header position is handed to finishObjectHeader, so both field writes must stay
        // between these two calls.
        int headerPosition = SafeParcelHelper.beginObjectHeader(parcel, SafeParcelHelper.OBJECT_HEADER);
        // Header of field 1 with a payload length of 4 bytes
        parcel.writeInt(262145);
        // The flag goes out as a 4-byte int, 1 for true and 0 for false.
        parcel.writeInt(flag ? 1 : 0);
        SafeParcelHelper.writeIBinder(parcel, 2, this.binder, false);
        SafeParcelHelper.finishObjectHeader(parcel, headerPosition);
    }

    public FlagBinderParcel(boolean flag, IBinder binder) {
        this.flag = flag;
        this.binder = binder;
    }

}
