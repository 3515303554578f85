/*
 * Forwards every message delivered on the given looper's thread straight to the owning client's
 * dispatch method, doing no handling itself.
 */
package ipc.messenger;

import android.os.Looper;
import android.os.Message;
import concurrent.BaseHandler;

final class ClientHandler extends BaseHandler
{

    private final BaseClientBase client;

    ClientHandler(BaseClientBase baseclientbase, Looper looper)
    {
        super(looper);
        client = baseclientbase;
    }

    @Override
    public final void handleMessage(Message message)
    {
        client.dispatch(message);
    }
}
