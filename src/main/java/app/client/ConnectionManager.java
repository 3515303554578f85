/*
 * Shares one bound service connection among many client ServiceConnections that use the same
 * ServiceConfig, keeping a ServiceConnectionHolder for each config in a map. bindService creates
 * or reuses a holder, and doUnbindService removes a client from it. When the last client leaves, a
 * delayed message is posted instead of unbinding at once. Holders call back through the static
 * accessors. Their connect and disconnect callbacks lock the same map that both entry points lock,
 * so holder state and client sets change under one monitor.
 */
package app.client;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.concurrent.Executor;

import ipc.CallbackHandler;
import tracking.BindingTracker;

final class ConnectionManager extends ClientManager {

    /**
     * Maps ServiceConfig to ServiceConnectionHolder; its monitor guards every holder's state and
     * client set.
     */
    private final HashMap connectionMap;
    private final ConnectionHandler callbackHandler;
    private final BindingTracker connectionTracker;
    private final long bindTimeoutMillis;
    private final long unbindDelayMillis;

    private final Context applicationContext;

    /**
     * Carries delayed messages keyed by ServiceConfig: what 0 after the last client leaves, and
     * what 1 while a bind is pending. It dispatches them to callbackHandler on the given looper.
     */
    private volatile Handler handler;

    ConnectionManager(Context context, Looper loop) {

        connectionMap = new HashMap();

        callbackHandler = new ConnectionHandler(this, null);

        applicationContext = context.getApplicationContext();

        CallbackHandler handler = new CallbackHandler(loop, callbackHandler);

        this.handler = handler;

        connectionTracker = BindingTracker.getInstance();

        // Used as the delay for message 0 after the last client unbinds, so a rebind within 5
        // seconds reuses the holder.
        bindTimeoutMillis = 5000L;

        // Used by ServiceConnectionHolder.bind as the delay for message 1, which a connect,
        // disconnect or unbind cancels.
        unbindDelayMillis = 300000L;
    }

    /**
     * These static accessors let ServiceConnectionHolder reach the manager's private fields.
     */
    static BindingTracker getConnectionTracker(ConnectionManager manager) {
        return manager.connectionTracker;
    }

    static HashMap getConnectionMap(ConnectionManager manager) {
        return manager.connectionMap;
    }

    static long getUnbindDelayMillis(ConnectionManager manager) {
        return manager.unbindDelayMillis;
    }

    static Context getContext(ConnectionManager manager) {
        return manager.applicationContext;
    }

    static Handler getHandler(ConnectionManager manager) {
        return manager.handler;
    }

    @Override
    protected final boolean bindService(ServiceConfig key, ServiceConnection connection, String uuid, Executor executor) {

        Preconditions.checkNotNullWithMessage(connection, "ServiceConnection must not be null");

        synchronized (connectionMap) {

            ServiceConnectionHolder holder = (ServiceConnectionHolder) connectionMap.get(key);

            // First client for this config: the holder is created, the client is registered and
            // binding starts before the holder is stored.
            if (holder == null) {

                holder = new ServiceConnectionHolder(this, key);

                holder.addConnection(connection, connection, uuid);

                holder.bind(uuid, executor);

                connectionMap.put(key, holder);

            } else {

                // Cancels a pending message 0 posted when the last client left, so the shared
                // holder is kept for the new client.
                handler.removeMessages(0, key);

                // The same ServiceConnection object may be registered only once per config; a
                // second bind throws.
                if (holder.containsConnection(connection)) {

                    String str = key.toString();

                    throw new IllegalStateException(
                            (new StringBuilder(String.valueOf(str).length() + 81)).
                                    append("Trying to bind a GmsServiceConnection that was already connected before.  config=").
                                    append(str).
                                    toString());
                }

                holder.addConnection(connection, connection, uuid);

                // State 1 means already connected, so the cached name and binder go straight to
                // the new client. State 2 means not bound, so a fresh bind starts. In state 3, no
                // call is needed, because the new client is already in the set that
                // onServiceConnected will notify.
                switch (holder.getState()) {
                    case 1:
                        connection.onServiceConnected(holder.getComponentName(), holder.getBinder());
                        break;

                    case 2:
                        holder.bind(uuid, executor);
                        break;
                }
            }

            // Reports the result of the holder's latest bind attempt, not whether this client has
            // received a binder yet.
            return holder.isBound();
        }
    }

    @Override
    protected final void doUnbindService(ServiceConfig key, ServiceConnection connection, String uuid) {

        Preconditions.checkNotNullWithMessage(connection, "ServiceConnection must not be null");

        synchronized (connectionMap) {

            ServiceConnectionHolder holder = (ServiceConnectionHolder) connectionMap.get(key);

            // Unbinding a config that was never bound, or whose holder has already been dropped,
            // throws.
            if (holder == null) {

                String str = key.toString();

                StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 50);

                throw new IllegalStateException(
                        sb.append("Nonexistent connection status for service config: ").
                                append(str).
                                toString());
            }

            if (!holder.containsConnection(connection)) {

                String str = key.toString();

                throw new IllegalStateException(
                        (new StringBuilder(String.valueOf(str).length() + 76)).
                                append("Trying to unbind a GmsServiceConnection  that was not bound before.  config=").
                                append(str).
                                toString());
            }

            holder.removeConnection(connection, uuid);

            // The holder stays in the map and stays bound; message 0 is sent only when no clients
            // remain, after 5000 ms, unless a bindService for the key removes it first.
            if (holder.hasNoConnections()) {

                Message message = handler.obtainMessage(0, key);

                handler.sendMessageDelayed(message, bindTimeoutMillis);
            }
        }
    }
}
