package lime.taxi.key.lib.ngui.utils

import lime.taxi.taxiclient.webAPIv2.ParamPoint
import org.maplibre.android.geometry.LatLng
import org.maplibre.geojson.Point

fun ParamPoint.toLatLng(): LatLng = LatLng(lat, lon)

/**
 * GeoJSON Point takes longitude first, for example LatLng(55.75, 37.61) becomes Point(37.61,
 * 55.75).
 */
fun LatLng.toPoint(): Point {
    return Point.fromLngLat(longitude, latitude)
}

fun ParamPoint.paramPointToPoint(): Point {
    return Point.fromLngLat(lon, lat)
}
