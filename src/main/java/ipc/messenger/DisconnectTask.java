/*
 * Runnable that, when run, fails its connection with code 2 and a service-disconnected reason.
 */
package ipc.messenger;

final class DisconnectTask
    implements Runnable
{

    private final Connection connection;

    DisconnectTask(Connection connection)
    {
        this.connection = connection;
    }

    @Override
    public final void run()
    {
        connection.fail(2, "Service disconnected");
    }
}
