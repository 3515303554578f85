/*
 * Request whose isOneWay is true, so the reply only has to acknowledge receipt; an acknowledged
 * reply completes with null, anything else fails.
 */
package ipc.messenger;

import android.os.Bundle;

final class OneWayRequest extends Request2 {

    // the type argument is ignored; one-way requests always use type 2
    OneWayRequest( int id, int type, final Bundle data) {
        super(id, 2, data);
    }

    @Override
    final boolean isOneWay() {
        return true;
    }

    @Override
    final void handleResponse(Bundle response) {
        // getBoolean defaults to false, so a reply without the "ack" key counts as unacknowledged.
        if(response.getBoolean("ack", false)) {
            this.complete(null);
            return;
        }

        this.fail(new InvalidResponseException(4, "Invalid response to one way request"));
    }
}
