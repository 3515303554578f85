/*
 * Keeps one process-wide ConnectionManager, created lazily under a shared lock, plus a lazily
 * started shared HandlerThread. Subclasses implement binding and unbinding against ServiceConfig
 * values, and unbindService builds that config from its name, flag and trusted arguments.
 */
package app.client;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

public abstract class ClientManager {
    private static final Object lock = new Object();
    static HandlerThread handlerThread;
    /**
     * Private and never reassigned, so getInstance always builds the manager on the context's main
     * looper.
     */
    private static boolean useHandlerThread = false;
    private static ConnectionManager manager;
    private static int defaultCode = 4225;

    public static int getRequestCode() {
        return defaultCode;
    }

    public static HandlerThread getHandlerThread() {
        synchronized(lock) {
            if(handlerThread == null) {
                // The thread is created and started once under the lock; later callers get the
                // same running thread. The 9 is passed as the HandlerThread priority.
                handlerThread = new HandlerThread("GoogleApiHandler", 9);
                handlerThread.start();
            }

            return handlerThread;
        }
    }

    public static ClientManager getInstance(Context context) {
        synchronized(lock) {
            if(manager == null) {
                // Stores the application context rather than the caller's. Only the first caller's
                // context is used; context arguments in later calls are ignored once the singleton
                // exists.
                manager = new ConnectionManager(context.getApplicationContext(), useHandlerThread?getHandlerThread().getLooper():context.getMainLooper());
            }

            return manager;
        }
    }

    public final void unbindService(String componentName, String className, int flags, ServiceConnection serviceConnection, String caller, boolean trusted) {
        this.doUnbindService(new ServiceConfig(componentName, className, flags, trusted), serviceConnection, caller);
    }

    protected abstract boolean bindService(ServiceConfig serviceConfig, ServiceConnection serviceConnection, String caller, Executor executor);

    protected abstract void doUnbindService(ServiceConfig serviceConfig, ServiceConnection serviceConnection, String caller);

}
