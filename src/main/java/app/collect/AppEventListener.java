package app.collect;

import android.os.IInterface;

/**
 * Receives app events; its binder is sent under the descriptor
 * "com.google.android.gms.ads.internal.client.IAppEventListener".
 */
public interface AppEventListener extends IInterface {
}
