/*
 * Process-wide client that numbers outgoing messenger requests and hands them to a shared
 * Connection, returning a Task completed through each request's completion source. Callers choose
 * sendOneWay or sendTwoWay; both take an id from nextId and go through enqueue, which swaps in a
 * new Connection when the current one refuses the request. The single-thread scheduled executor
 * and the application context are read from the connection side, for timeouts and the package
 * name.
 */
package ipc.messenger;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import concurrent.ExecutorFactory;
import concurrent.ThreadPriority;
import app.tasks.Task;
import threads.NamedThreadFactory;

import java.util.concurrent.ScheduledExecutorService;

public final class MessengerIpcClient
{

    private static MessengerIpcClient instance;
    private int messageId;
    private Connection connection;
    final ScheduledExecutorService executor;
    final Context context;

    private MessengerIpcClient(Context context, ScheduledExecutorService scheduledexecutorservice)
    {
        connection = new Connection(this);
        messageId = 1;
        executor = scheduledexecutorservice;
        this.context = context.getApplicationContext();
    }

    /**
     * Ids start at 1 and rise by one per request under the instance lock, so the first request
     * gets 1 and the next 2.
     */
    private final synchronized int nextId()
    {
        int i = messageId;
        messageId = i + 1;
        return i;
    }

    public static synchronized MessengerIpcClient getInstance(Context context)
    {
        if (instance == null)
            instance = new MessengerIpcClient(context, ExecutorFactory.getInstance().newScheduledThreadPool(1, new NamedThreadFactory("MessengerIpcClient"), ThreadPriority.DEFAULT));
        return instance;
    }

    private final synchronized Task enqueue(Request2 request)
    {
        if(Log.isLoggable("MessengerIpcClient", 3))
        {
            String s = String.valueOf(request);
            Log.d("MessengerIpcClient", (new StringBuilder(9 + s.length())).append("Queueing ").append(s).toString());
        }
        // A connection that no longer accepts requests is replaced by a fresh one
        if(!connection.add(request))
        {
            connection = new Connection(this);
            connection.add(request);
        }
        return request.completionSource.getTask();
    }

    public final Task sendOneWay(int what, Bundle bundle)
    {
        return enqueue(new OneWayRequest(nextId(), what, bundle));
    }

    public final Task sendTwoWay(int what, Bundle bundle)
    {
        return enqueue(new DataRequest(nextId(), what, bundle));
    }

}
