package api.client;

import app.client.StatusToException;
import com.google.android.gms.common.api.Status;

/**
 * Default StatusConverter; the mapping is left entirely to StatusToException.
 */
public class StatusExceptionConverter implements StatusConverter {
    @Override
    public final Exception toException(Status status) {
        return StatusToException.toException(status);
    }
}
