package api.client;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public class StatusPendingResult extends BasePendingResult {
    public StatusPendingResult(api.GoogleApiClientImpl googleApiClientImpl) {
        super(googleApiClientImpl);
    }

    @Override
    protected final api.Result2 case_(Status status) {
        return status;
    }
}
