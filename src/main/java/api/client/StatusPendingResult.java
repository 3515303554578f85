/*
 * Provides a pending result bound to a client. When it fails, the result it produces is the
 * failing Status itself, so no separate failure object is needed.
 */
package api.client;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public class StatusPendingResult extends BasePendingResult {
    public StatusPendingResult(GoogleApiClient googleApiClientImpl) {
        super(googleApiClientImpl);
    }

    @Override
    protected final Result createFailedResult(Status status) {
        return status;
    }
}
