/*
 * Scheduled once per sent request; when run, it asks the connection to time out that request by
 * its id.
 */
package ipc.messenger;

final class TimeoutTask
    implements Runnable
{

    private final Connection connection;
    private final Request2 request;

    TimeoutTask(Connection connection, Request2 request)
    {
        this.connection = connection;
        this.request = request;
    }

    @Override
    public final void run()
    {
        connection.timeout(request.id);
    }
}
