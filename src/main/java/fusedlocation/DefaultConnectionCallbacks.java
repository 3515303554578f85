/*
 * Empty final implementation of FusedLocationApi with no members of its own.
 */
package fusedlocation;

import location.api.FusedLocationApi;

public final class DefaultConnectionCallbacks implements FusedLocationApi {
}
