/*
 * Carries a boolean flag and two binders across processes, and writes them as a three-field
 * safe-parcel object; AppEventParcelCreator reads them back. The constructor turns the listener
 * binder into an AppEventListener. It uses the implementation in the same process when the binder
 * offers one, and otherwise wraps the binder in an AppEventListenerProxy.
 */
package app.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import app.collect.AppEventListener;
import app.collect.AppEventListenerProxy;
import app.collect.BinderHelper;
import parcelable.SafeParcelableBase;
import safeparcel.SafeParcelHelper;

@Deprecated
public final class AppEventParcel extends SafeParcelableBase {
    @RecentlyNonNull

    public static final Parcelable.Creator<AppEventParcel> CREATOR = new AppEventParcelCreator();

    public final boolean flag;

    /**
     * Null when no listener binder was given; otherwise it is either the local implementation or a
     * proxy over the binder.
     */
    public final AppEventListener listener;

    public final IBinder appEventBinder;

    public AppEventParcel(boolean flag, IBinder listenerBinder, IBinder appEventBinder) {
        this.flag = flag;
        AppEventListener appEventListener = null;
        if (listenerBinder != null) {
            // Reads the static field, which makes sure its class is initialised
            int helperFlag = BinderHelper.flag;
            // queryLocalInterface returns an object only when the binder lives in this process and
            // matches the descriptor, so a binder from another process falls through to the proxy.
            IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
            appEventListener = localInterface instanceof AppEventListener ? (AppEventListener) localInterface : new AppEventListenerProxy(listenerBinder);
        }
        this.listener = appEventListener;
        this.appEventBinder = appEventBinder;
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        // The position returned here is passed to finishObjectHeader, so every field write must
        // sit between these two calls.
        int headerPosition = SafeParcelHelper.beginObjectHeader(parcel, SafeParcelHelper.OBJECT_HEADER);
        // Header of field 1 with a payload length of 4 bytes
        parcel.writeInt(262145);
        parcel.writeInt(flag ? 1 : 0);
        // The listener goes out as its binder, and a null listener is written as a null binder for
        // field 2.
        SafeParcelHelper.writeIBinder(parcel, 2, listener == null ? null : listener.asBinder(), false);
        SafeParcelHelper.writeIBinder(parcel, 3, this.appEventBinder, false);
        SafeParcelHelper.finishObjectHeader(parcel, headerPosition);
    }
}
