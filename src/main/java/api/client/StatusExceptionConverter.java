package api.client;

import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.api.Status;

/**
 * Default StatusConverter; the mapping is left entirely to ApiExceptionUtil.
 */
public class StatusExceptionConverter implements StatusConverter {
    @Override
    public final Exception toException(Status status) {
        return ApiExceptionUtil.fromStatus(status);
    }
}
