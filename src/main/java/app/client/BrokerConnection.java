package app.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Bound to one generation, captured at creation, which is attached to every message this
 * connection posts.
 */
public final class BrokerConnection implements ServiceConnection {
	private final int generation;
	final ServiceConnectionClient owner;

	public BrokerConnection(ServiceConnectionClient connectionClient, int generation) {
		owner = connectionClient;
		this.generation = generation;
	}

	/**
	 * Called when the connection to the service broker has been established.
	 *
	 * @param name
	 *             the component name of the service that has been connected
	 * @param service
	 *             the service object to interact with the service.
	 */
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		final ServiceConnectionClient client = this.owner;
		// A null binder is reported as error 16, and no broker is stored.
		if (service == null) {
			ServiceConnectionClient.sendErrorMessage(client, 16);
			return;
		}

		synchronized (ServiceConnectionClient.getStateLock(client)) {
			// Uses the broker object directly when it lives in this process, and wraps the binder
			// in a proxy otherwise.
			IInterface localInterface = service.queryLocalInterface(/* descriptor= */ "com.google.android.gms.common.internal.IGmsServiceBroker");
			ServiceConnectionClient.setServiceBroker(owner, (localInterface != null && localInterface instanceof ServiceBroker)
					? (ServiceBroker) localInterface
					: new BrokerProxy(service));
		}
		// Status 0 is posted with this connection's generation, not the client's current one.
		owner.sendFailureMessage(0, null, this.generation);
	}

	/**
	 * Called when the service associated with this ServiceConnection has
	 * disconnected. Drops the service broker and reports the suspension.
	 *
	 * @param name
	 *             the component name of the service whose connection has been
	 *             lost.
	 */
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Clears the broker under the broker lock so getRemoteService sees null and stops calling
		// it.
		synchronized (ServiceConnectionClient.getStateLock(this.owner)) {
			ServiceConnectionClient.setServiceBroker(this.owner, null);
		}
		final Handler handler = owner.handler;
		// Cause 1 is shown by dump as CAUSE_SERVICE_DISCONNECTED.
		handler.sendMessage(handler.obtainMessage(/* what= */ 6, this.generation,
				/* arg2= */ 1));
	}
}
