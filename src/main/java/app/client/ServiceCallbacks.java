/*
 * Declares three callbacks that each carry a status code, plus a binder, a Bundle or a
 * ResponseHolder, as a binder-capable IInterface.
 */
package app.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface ServiceCallbacks extends IInterface {

    void onPostInitComplete(int statusCode, IBinder binder, Bundle bundle);

    void onCallbackResult(int statusCode, Bundle bundle);

    void onServiceBound(int statusCode, IBinder binder, ResponseHolder responseHolder);
}
