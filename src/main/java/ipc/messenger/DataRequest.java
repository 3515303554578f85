/*
 * Request that expects a data reply: the reply's "data" bundle completes it, and a missing one
 * completes it with Bundle.EMPTY, so completion never carries null.
 */
package ipc.messenger;

import android.os.Bundle;

final class DataRequest extends Request2 {

    // the type argument is ignored; data requests always use type 1
    DataRequest( int id, int type, final Bundle data) {
        super(id, 1, data);
    }

    @Override
    final boolean isOneWay() {
        return false;
    }

    @Override
    final void handleResponse(Bundle bundle) {
        Bundle bundle2 = bundle.getBundle("data");
        if(bundle2 == null) {
            bundle2 = Bundle.EMPTY;
        }

        this.complete(bundle2);
    }
}
