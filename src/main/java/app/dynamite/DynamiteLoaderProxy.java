/*
 * Client-side binder proxy for a module-loader interface. Each method writes its arguments into a
 * request parcel in a fixed order, sends it under a numbered transaction code, and turns the reply
 * into an ObjectWrapper. BaseProxy supplies obtainData and transactAndRead, bound to the
 * descriptor given in the constructor. A RemoteException from the transaction passes to the
 * caller.
 */
package app.dynamite;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.ParcelCodec;
import dynamic.ObjectWrapper;
import helpers.ContentValuesBuilder;

public final class DynamiteLoaderProxy extends BaseProxy implements IInterface {

    public DynamiteLoaderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    /**
     * Writes the wrapper, module id and version, then sends transaction 2. The remote side reads
     * the arguments in this same order, so reordering the writes breaks the call.
     */
    public final ObjectWrapper createModuleContext(ObjectWrapper wrapper, String moduleId, int version) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, wrapper);
        data.writeString(moduleId);
        data.writeInt(version);
        return ContentValuesBuilder.asObjectWrapper(transactAndRead(2, data));
    }

    /**
     * Same arguments as createModuleContext, plus a fallback wrapper written last, sent as
     * transaction 8.
     */
    public final ObjectWrapper loadModuleWithFallback(ObjectWrapper wrapper, String moduleId, int version, ObjectWrapper fallbackWrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, wrapper);
        data.writeString(moduleId);
        data.writeInt(version);
        ParcelCodec.writeStrongInterface(data, fallbackWrapper);
        return ContentValuesBuilder.asObjectWrapper(transactAndRead(8, data));
    }

    /**
     * Same parcel layout as createModuleContext; only the transaction code, 4, tells the two
     * apart.
     */
    public final ObjectWrapper createModuleContextLocal(ObjectWrapper wrapper, String moduleId, int version) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, wrapper);
        data.writeString(moduleId);
        data.writeInt(version);
        return ContentValuesBuilder.asObjectWrapper(transactAndRead(4, data));
    }

    /**
     * The boolean travels as an int, 1 or 0, followed by the long, and the request is sent as
     * transaction 7.
     */
    public final ObjectWrapper loadModuleVersion(ObjectWrapper wrapper, String moduleId, boolean flag, long longValue) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, wrapper);
        data.writeString(moduleId);
        data.writeInt(flag ? 1 : 0);
        data.writeLong(longValue);
        return ContentValuesBuilder.asObjectWrapper(transactAndRead(7, data));
    }

}
