/*
 * Sends queued requests over the bound service messenger one at a time while the connection stays
 * in state 2. Each request is registered by id and gets a scheduled timeout before it is sent.
 */
package ipc.messenger;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.TimeUnit;

final class QueueDrainer
    implements Runnable
{
    private final Connection connection;

    QueueDrainer(Connection connection)
    {
        this.connection = connection;
    }

    @Override
    public final void run()
    {
        while (true)
        {
            Request2 request;
            synchronized (connection)
            {
                // Stops at once if the connection has left state 2, leaving any remaining requests
                // in the queue.
                if(connection.state != 2)
                {
                    return;
                }
                if(connection.queue.isEmpty())
                {
                    // An empty queue ends the drain after the connection cleans up.
                    connection.cleanup();
                    return;
                }
                request = (Request2) connection.queue.poll();
                // Registered before sending so a reply or a timeout can find the request by its
                // id.
                connection.requests.put(request.id, request);
                // Time the request out if no reply arrives within 30 seconds
                connection.client.executor.schedule(new TimeoutTask(connection, request), 30L, TimeUnit.SECONDS);
            }
            if(Log.isLoggable("MessengerIpcClient", 3))
            {
                String s = String.valueOf(request);
                Log.d("MessengerIpcClient", (new StringBuilder(8 + s.length())).append("Sending ").append(s).toString());
            }
            Context context = connection.client.context;
            Messenger messenger = connection.messenger;
            Message message = Message.obtain();
            message.what = request.what;
            message.arg1 = request.id;
            // replyTo carries the connection's own messenger so the service can reply to it; the
            // request id travels in arg1.
            message.replyTo = messenger;
            Bundle bundle = new Bundle();
            bundle.putBoolean("oneWay", request.isOneWay());
            bundle.putString("pkg", context.getPackageName());
            bundle.putBundle("data", request.data);
            message.setData(bundle);
            try
            {
                connection.service.send(message);
            }
            catch(RemoteException remoteexception)
            {
                // A failed send fails the connection with code 2; the loop then re-checks the
                // state under the lock.
                connection.fail(2, remoteexception.getMessage());
            }
        }
    }
}
