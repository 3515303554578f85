/*
 * Measures how far a point lies from a district's rectangular bounds, in meters, giving 0 when the
 * point is inside. The public distanceToDistrict tests latitude and longitude against the bounds
 * separately and picks the nearest target. If only one coordinate is out of range, the target is
 * the nearest edge on that axis. If both are out, the target is the nearest corner. All distances
 * go through distanceBetween, which uses ParamPoint.distanceMeters.
 */
package app.geo

import lime.taxi.taxiclient.webAPIv2.ParamDistrictInfo
import lime.taxi.taxiclient.webAPIv2.ParamPoint
import kotlin.math.abs

/**
 * Finds the minimal distance between a point and a district bounds.
 */
object DistrictBoundsSnapper {
    private fun ParamDistrictInfo.isLatInBounds(point: ParamPoint): Boolean {
        return (point.lat >= bound_latsw) && (point.lat <= bound_latne)
    }

    private fun ParamDistrictInfo.isLonInBounds(point: ParamPoint): Boolean {
        return point.lon >= bound_lonsw && point.lon <= bound_lonne
    }

    private fun ParamDistrictInfo.distanceToNearestLatEdge(point: ParamPoint): Double {
        // Compares the plain degree gaps to the two latitude edges and keeps the point's
        // longitude. On a tie, the southwest edge is chosen.
        val offset = if (abs(bound_latne - point.lat) < abs(bound_latsw - point.lat))
            ParamPoint(bound_latne, point.lon)
        else
            ParamPoint(bound_latsw, point.lon)
        return distanceBetween(point, offset)
    }

    private fun ParamDistrictInfo.distanceToNearestLonEdge(point: ParamPoint): Double {
        val offset = if (abs(bound_lonne - point.lon) < abs(bound_lonsw - point.lon))
            ParamPoint(point.lat, bound_lonne)
        else
            ParamPoint(point.lat, bound_lonsw)
        return distanceBetween(point, offset)
    }

    private fun ParamDistrictInfo.distanceToNearestCorner(point: ParamPoint): Double {
        // Chooses each corner coordinate on its own, the nearer edge per axis, with ties going to
        // the southwest side. Example: bounds lat 10..20 and lon 30..40, point (25, 45): the
        // corner is (20, 40).
        val cornerLat = if (abs(bound_latne - point.lat) < abs(bound_latsw - point.lat))
            bound_latne
        else
            bound_latsw
        val cornerLon = if (abs(bound_lonne - point.lon) < abs(bound_lonsw - point.lon))
            bound_lonne
        else
            bound_lonsw

        return distanceBetween(point, ParamPoint(cornerLat, cornerLon))
    }

    private fun ParamDistrictInfo.isInsideDistrict(point: ParamPoint) : Boolean {
        return isLatInBounds(point) && isLonInBounds(point)
    }

    fun distanceBetween(one: ParamPoint, two: ParamPoint) : Double {
        return one.distanceMeters(two)
    }

    /**
     * The order of the cases matters: the inside check must come first, because a point inside
     * also passes both single-axis checks.
     */
    fun distanceToDistrict(point: ParamPoint, districtInfo: ParamDistrictInfo) : Double {
        return when {
            districtInfo.isInsideDistrict(point) -> 0.0
            // Latitude is in range, so only longitude is outside. Example: bounds lat 10..20 and
            // lon 30..40, point (15, 45): the distance is measured to (15, 40).
            districtInfo.isLatInBounds(point) -> districtInfo.distanceToNearestLonEdge(point)
            districtInfo.isLonInBounds(point) -> districtInfo.distanceToNearestLatEdge(point)
            else -> districtInfo.distanceToNearestCorner(point)
        }
    }
}
