/*
 * Declares one call handing a ServiceCallbacks object and a ConnectionRequest to a binder-backed
 * broker.
 */
package app.client;

import android.os.IInterface;

public interface ServiceBroker extends IInterface {

    void getService(ServiceCallbacks serviceCallback, ConnectionRequest connection);
}
