package dynamic;

import android.os.IBinder;
import android.os.IInterface;

/**
 * An object handed across a binder call, held as its binder.
 */
public class ObjectWrapper implements IInterface {
    private final IBinder binder;

    public ObjectWrapper(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
