package app.collect;

import android.os.IBinder;

import binder.BaseProxy;

/**
 * An AppEventListener in another process, reached through its binder.
 */
public final class AppEventListenerProxy extends BaseProxy implements AppEventListener {
    public AppEventListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAppEventListener");
    }
}
