/*
 * Declares a conversion from a Status to an exception.
 */
package api.client;

import com.google.android.gms.common.api.Status;

public interface StatusConverter {
    Exception toException(Status status);
}
