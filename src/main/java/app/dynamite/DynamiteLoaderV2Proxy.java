/*
 * Binder proxy for the second loader interface. Both methods write the wrapper, module id, version
 * and fallback wrapper in that order, and differ only in transaction code: 2 or 3. Each reply is
 * turned into an ObjectWrapper.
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

public final class DynamiteLoaderV2Proxy extends BaseProxy implements IInterface {

    public DynamiteLoaderV2Proxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    /**
     * Uses code 2 where DynamiteLoaderProxy's method of the same name uses 8; each proxy follows
     * its own descriptor's numbering.
     */
    public final ObjectWrapper loadModuleWithFallback(ObjectWrapper wrapper, String moduleId, int version, ObjectWrapper fallbackWrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, wrapper);
        data.writeString(moduleId);
        data.writeInt(version);
        ParcelCodec.writeStrongInterface(data, fallbackWrapper);
        return ContentValuesBuilder.asObjectWrapper(transactAndRead(2, data));
    }

    public final ObjectWrapper createModuleContextLocal(ObjectWrapper wrapper, String moduleId, int version, ObjectWrapper fallbackWrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, wrapper);
        data.writeString(moduleId);
        data.writeInt(version);
        ParcelCodec.writeStrongInterface(data, fallbackWrapper);
        return ContentValuesBuilder.asObjectWrapper(transactAndRead(3, data));
    }

}
