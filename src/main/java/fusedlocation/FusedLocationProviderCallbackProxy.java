/*
 * Binds a remote IBinder to the FusedLocationProviderCallback interface descriptor through
 * BaseProxy, which writes that descriptor as the token.
 */
package fusedlocation;

import android.os.IBinder;

public final class FusedLocationProviderCallbackProxy
        extends BaseProxy
        implements FusedLocationProviderCallback {

    FusedLocationProviderCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }
}
