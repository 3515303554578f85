/*
 * Runs once the service binds: under the connection lock it wraps a non-null binder in an
 * IpcMessenger, moves the connection to state 2 and starts draining the queue.
 */
package ipc.messenger;

import android.os.IBinder;
import android.os.RemoteException;

final class ServiceConnected
    implements Runnable
{

    private final Connection connection;
    private final IBinder binder;

    ServiceConnected(Connection connection, IBinder ibinder)
    {
        this.connection = connection;
        binder = ibinder;
    }

    @Override
    public final void run()
    {
        synchronized (connection)
        {
            if(binder != null)
            {
                try
                {
                    connection.service = new IpcMessenger(binder);
                }
                catch(RemoteException remoteexception)
                {
                    connection.fail(0, remoteexception.getMessage());
                    return;
                }
                connection.state = 2;
                connection.drain();
                return;
            }
            // A null binder, like a failure while wrapping it, fails the connection with code 0.
            connection.fail(0, "Null service connection");
        }
    }
}
