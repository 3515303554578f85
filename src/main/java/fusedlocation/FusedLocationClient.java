/*
 * Issues location calls to a LocationManagerService reached through a ClientHandle. Each call
 * except removeAllLocationUpdates first runs serviceHolder.disconnect(), which in
 * LocationServiceHolder calls checkConnected on the client. The call then casts getInterface() to
 * LocationManagerService and makes a Binder call. Listener registrations live in listenerWrappers,
 * keyed by the holder's key, so repeated requests for one listener reuse one callback binder.
 * mockMode mirrors the last successful setMockMode call, so disableMockMode only contacts the
 * service when mock mode is on.
 */
package fusedlocation;

import android.content.ContentProviderClient;
import android.content.Context;
import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.d_2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.client.Preconditions;
import util.Asserts;

public final class FusedLocationClient {

    private final Map listeners = new HashMap();
    private final Map pendingIntents = new HashMap();
    /**
     * Maps a listener key from d_2.if__2() to its LocationCallbackWrapper. Every access
     * synchronizes on the map itself.
     */
    private final Map listenerWrappers = new HashMap();

    private final ClientHandle serviceHolder;
    private final Context context;

    private ContentProviderClient contentProviderClient = null;
    /**
     * Set only after the service call in setMockMode returns, so a RemoteException leaves it
     * unchanged.
     */
    private boolean mockMode = false;

    public FusedLocationClient(Context context, ClientHandle serviceHolder) {
        this.context = context;
        this.serviceHolder = serviceHolder;
    }

    /**
     * The lookup, the creation on a miss and the put all run under one lock. Two concurrent calls
     * for the same key therefore end up with the same wrapper.
     */
    private final LocationCallbackWrapper getOrCreateWrapper(d_2 listener) {
        LocationCallbackWrapper wrapper;
        synchronized (listenerWrappers) {
            wrapper = (LocationCallbackWrapper)
                    listenerWrappers.get(listener.if__2());
            if (wrapper == null) {
                wrapper = new LocationCallbackWrapper(listener);
            }
            listenerWrappers.put(listener.if__2(), wrapper);
        }
        return wrapper;
    }

    public final void disableMockMode() throws RemoteException {
        if (mockMode) {
            setMockMode(false);
        }
    }

    /**
     * Requires a connected client. The context's package name is sent to identify the caller.
     */
    public final Location getLastLocation() {
        serviceHolder.disconnect();
        return ((LocationManagerService)serviceHolder
                .getInterface()).getLastLocation(context.getPackageName());
    }

    public final void removeLocationUpdates(
            d_2.a_2 listenerKey,
            FusedLocationProviderCallback callback) throws RemoteException {

        serviceHolder.disconnect();
        // Runs after the connection check, so a disconnected client fails before the key is
        // validated.
        Preconditions.checkNotNullWithMessage(listenerKey, "Invalid null listener key");

        LocationCallbackWrapper wrapper = null;
        // An unknown key does nothing: nothing is unregistered and no request is sent. A known key
        // is removed from the map before its wrapper is unregistered.
        synchronized (listenerWrappers) {
            wrapper = (LocationCallbackWrapper)
                    listenerWrappers.remove(listenerKey);
            if (wrapper != null) {
                wrapper.unregister();
                ((LocationManagerService)serviceHolder.getInterface()
                        ).updateLocationRequest(FusedLocationRequest.create(wrapper, callback));
            }
        }
    }

    public final void requestLocationUpdates(
            LocationRequestInternal request,
            d_2 listenerHolder,
            FusedLocationProviderCallback callback) throws RemoteException {

        serviceHolder.disconnect();
        // Reusing the wrapper sends the same callback binder as any earlier request for this
        // listener. The callback may be null; its binder is sent only when present.
        LocationCallbackWrapper wrapper = getOrCreateWrapper(listenerHolder);
        ((LocationManagerService) serviceHolder
                .getInterface())
                .updateLocationRequest(
                        new FusedLocationRequest(
                                1, request, null, null, wrapper.asBinder(),
                                callback != null ? callback.asBinder() : null));
    }

    /**
     * Unlike the other calls, this skips the connection check. Each map is cleared under its own
     * lock, in order. If a service call throws RemoteException part way through, the remaining
     * wrappers and the pending-intent map are left as they were.
     */
    public final void removeAllLocationUpdates() throws RemoteException {
        synchronized (listeners) {
            for (Object value : listeners.values()) {
                Asserts.release(value);
            }
            listeners.clear();
        }

        synchronized (listenerWrappers) {
            for (LocationCallbackWrapper wrapper : (Collection< LocationCallbackWrapper >)listenerWrappers.values()) {
                if (wrapper != null) {
                    ((LocationManagerService) serviceHolder
                        .getInterface())
                        .updateLocationRequest(FusedLocationRequest.create(wrapper, null));
                }
            }
            listenerWrappers.clear();
        }

        synchronized (pendingIntents) {
            for (Object value : pendingIntents.values()) {
                Asserts.release(value);
            }
            pendingIntents.clear();
        }
    }

    public final void setMockMode(boolean enabled) throws RemoteException {
        serviceHolder.disconnect();
        ((LocationManagerService) serviceHolder
                .getInterface()).setMockMode(enabled);
        // Recorded only after the service accepted the change.
        this.mockMode = enabled;
    }
}
