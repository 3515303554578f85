/*
 * Empty final implementation of GeofencingApi with no members of its own.
 */
package fusedlocation;

import location.api.GeofencingApi;

public final class DefaultConnectionFailedListener implements GeofencingApi {
}
