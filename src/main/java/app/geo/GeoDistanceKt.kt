/*
 * Gives ParamPoint a non-negative distance in meters, using the session manager's kilometer
 * calculation.
 */
package app.geo

import app.session.TaxiSessionManager
import lime.taxi.taxiclient.webAPIv2.ParamPoint
import kotlin.math.abs

fun ParamPoint.distanceMeters(point: ParamPoint): Double {
    return abs(TaxiSessionManager.distanceKm(lat, lon, point.lat, point.lon)) * 1000
}
