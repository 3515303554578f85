/*
 * Holds one shared binding for a ServiceConfig and fans its connect and disconnect events out to
 * every registered client ServiceConnection. state is 2 when not bound, 3 while a bind is pending,
 * and 1 once connected. The last binder and component are cached so clients that join later can be
 * served at once. The callbacks lock the owner's connection map, the same lock ConnectionManager
 * holds around bind and client changes. A pending bind is watched through handler message 1, keyed
 * by this config.
 */
package app.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

import tracking.BindingTracker;

final class ServiceConnectionHolder
        implements ServiceConnection, ServiceConnectionListener {

    private boolean bound;

    private final ServiceConfig key;
    /**
     * Keys are the clients' ServiceConnections and values are what gets notified;
     * ConnectionManager passes the same object for both, so the map has no duplicate keys.
     */
    private final Map connections;

    private int state;

    private IBinder binder;

    private ComponentName componentName;

    final ConnectionManager owner;

    public ServiceConnectionHolder(ConnectionManager owner, ServiceConfig key) {

        this.owner = owner;

        this.key = key;
        this.connections = new HashMap();
        this.state = 2;
    }

    public final boolean isBound() {
        return bound;
    }

    public final void removeConnection(ServiceConnection connection, String uuid) {
        connections.remove(connection);
    }

    public final int getState() {
        return state;
    }

    public final void unbind(String uuid) {

        // Cancels the pending-bind message before releasing the binding, so it cannot fire for a
        // binding that is gone.
        ConnectionManager.getHandler(owner).removeMessages(1, key);

        BindingTracker tracker = ConnectionManager.getConnectionTracker(owner);
        Context context = ConnectionManager.getContext(owner);

        tracker.unbindService(context, this);

        bound = false;

        state = 2;
    }

    public final IBinder getBinder() {
        return binder;
    }

    public final boolean containsConnection(ServiceConnection connection) {
        return connections.containsKey(connection);
    }

    public final ComponentName getComponentName() {
        return componentName;
    }

    public final void addConnection(ServiceConnection connection, ServiceConnection action, String uuid) {
        // Putting an existing key replaces its value; ConnectionManager rejects that case before
        // calling.
        connections.put(connection, action);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {

        synchronized (ConnectionManager.getConnectionMap(owner)) {

            // A connection ends the wait for the bind, so message 1 is dropped.
            ConnectionManager.getHandler(owner).removeMessages(1, key);

            this.binder = binder;
            this.componentName = componentName;

            // Clients are notified while the lock is held, so a concurrent bindService cannot add
            // a client between this loop and the state change below.
            for (Object o : connections.values()) {

                ((ServiceConnection) o).onServiceConnected(componentName, binder);
            }

            // Set after the callbacks, so a later bindService in state 1 gets the binder directly
            // instead of waiting for this loop.
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {

        synchronized (ConnectionManager.getConnectionMap(owner)) {

            ConnectionManager.getHandler(owner).removeMessages(1, key);

            binder = null;

            // The binder is cleared but the component name is kept, and state 2 makes the next
            // bindService start a fresh bind.
            this.componentName = componentName;

            for (Iterator iterator = connections.values().iterator(); iterator.hasNext(); ) {
                ServiceConnection serviceConnection = (ServiceConnection) iterator.next();
                serviceConnection.onServiceDisconnected(componentName);
            }

            state = 2;
        }
    }

    public final boolean hasNoConnections() {
        return connections.isEmpty();
    }

    public final void bind(String uuid, Executor executor) {

        // State 3 is set before binding starts, so a bindService arriving meanwhile neither binds
        // twice nor expects a binder.
        state = 3;

        ConnectionManager connectionManager = owner;

        BindingTracker tracker = ConnectionManager.getConnectionTracker(connectionManager);
        Context context = ConnectionManager.getContext(connectionManager);
        Intent intent = key.getIntent(context);
        int bindFlags = key.getBindFlags();

        boolean bound = tracker.bindService(context, uuid, intent, this, bindFlags, executor);

        // Remembers whether the bind was accepted; ConnectionManager returns this value to its
        // callers.
        this.bound = bound;

        if (bound) {
            // After a successful bind, message 1 is posted with unbindDelayMillis (300000 ms), and
            // a connect, disconnect or unbind cancels it.
            Message message = ConnectionManager.getHandler(owner).obtainMessage(1, key);
            ConnectionManager.getHandler(owner).sendMessageDelayed(message, ConnectionManager.getUnbindDelayMillis(owner));
        } else {
            // On failure, state goes back to 2 so the next bindService retries, and the tracker is
            // told to unbind this connection.
            state = 2;
            try {
                ConnectionManager.getConnectionTracker(owner).unbindService(ConnectionManager.getContext(owner), this);
            } catch (IllegalArgumentException e) {
                // the connection was never registered, so there is nothing to unbind
            }
        }
    }
}
