/*
 * Draws live map overlays on a MapLibre MapView: driver car markers, the order route, two
 * alternating suggested routes that fade in and out, a dotted compound path and address pins. Most
 * public methods work the same way. They wait for the map through getMapAsync, create the GeoJSON
 * source and its layer the first time through an ensure* helper, and then replace that source's
 * whole data. If the style is not loaded yet, the update is silently dropped. Two empty separator
 * layers fix the drawing order from bottom to top: route lines, then the first separator, then the
 * car markers, then the second separator, then the address symbols. The fields cache source and
 * layer references, the last zoom state, the last uploaded route paths and the last arriving-icon
 * value, so unchanged inputs skip work on the map.
 */
package lime.taxi.key.lib.ngui.utils

import android.graphics.BitmapFactory
import androidx.core.content.ContextCompat
import app.res.BoolIds
import app.res.IdIds
import com.google.gson.JsonObject
import lime.taxi.key.lib.ngui.utils.maps.MapIconProvider
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point

class MapSourceManager(
    private val mapView: MapView,
    private val iconProvider: MapIconProvider
) {
    /**
     * Reference to the car-marker source, refreshed from the style by ensureAutoMarkers before
     * each use.
     */
    private var autoMarkersSource: GeoJsonSource? = null
    /**
     * Zoom state last applied to the car-marker icon size; comparing against it avoids rebuilding
     * the size expression on every update.
     */
    private var autoZoomState: AutoZoomState? = null

    private var predlagSource1: GeoJsonSource? = null
    private var predlagLayer1: LineLayer? = null

    private var predlagSource2: GeoJsonSource? = null
    private var predlagLayer2: LineLayer? = null
    /**
     * Last path uploaded to each suggested-route source; ArrayList equality compares the points
     * one by one, so a list with the same contents skips the GeoJSON upload.
     */
    private var predlagSource1Path: ArrayList<Point>? = null
    private var predlagSource2Path: ArrayList<Point>? = null

    private var predlagMarkerSource: GeoJsonSource? = null

    private var addressesSource: GeoJsonSource? = null
    private var compoundSource: GeoJsonSource? = null
    private var pathSource: GeoJsonSource? = null
    /**
     * Last value rendered into "arriving_icon_name"; -1 means the plain pin bitmap is currently
     * installed.
     */
    private var arrivingIconIndex: Int = 0

    companion object {
        private const val autoMarkersSourceId = "source_auto_markers"
        private const val autoMarkersLayerId = "layer_auto_markers"

        private const val pathSourceId = "path_source"
        private const val pathLayerId = "path_layer"

        private const val predlagMarkerSourceId = "predlag_auto_marker_source"
        private const val predlagMarkerLayerId = "predlag_auto_marker_layer"

        private const val predlagSource1Id = "predlag_auto_source_1"
        private const val predlagLayer1Id = "predlag_auto_layer_1"
        private const val predlagSource2Id = "predlag_auto_source_2"
        private const val predlagLayer2Id = "predlag_auto_layer_2"

        private const val addressesSourceId = "addresses_source"
        private const val addressesLayerId = "addresses_layer"

        private const val compoundSourceId = "compound_adr_with_path_source"
        private const val compoundLayerId = "compound_adr_with_path_layer"

        private const val sourceSeparatorId = "source_separator"
        private const val layerSeparatorId = "layer_separator"

        private const val sourceSeparator2Id = "source_separator_2"
        private const val layerSeparator2Id = "layer_separator_2"

        /**
         * The two suggested-route source names that setRouteFeature, updateRoutePath and
         * getOtherSourceId accept or return.
         */
        val predlagSourceIds = listOf(predlagSource1Id, predlagSource2Id)
    }

    /**
     * Registers the three waypoint images, each only if the style lacks it; the names must match
     * the labels that buildWaypointFeatures writes into "icon_name".
     */
    private fun addDefaultIcons(style: Style) {
        if (style.getImage("from_icon_name") == null)
            style.addImage("from_icon_name", iconProvider.getPinIcon().bitmap)
        if (style.getImage("to_icon_name") == null)
            style.addImage("to_icon_name", iconProvider.getDotIcon().bitmap)
        if (style.getImage("waypoint_icon_name") == null)
            style.addImage("waypoint_icon_name", iconProvider.getClusterIcon().bitmap)
    }

    // Empty layers used as anchors that fix the drawing order of the other layers.
    private fun ensureSeparatorLayers(style: Style) {
        // The first separator is added with addLayer, which puts it on top of the layer stack at
        // that moment; the other overlays are then placed relative to it.
        if (style.getLayer(layerSeparatorId) == null) {
            style.addSource(GeoJsonSource(sourceSeparatorId))
            style.addLayer(
                SymbolLayer(
                    layerSeparatorId, sourceSeparatorId
                )
            )
        }
        if (style.getLayer(layerSeparator2Id) == null) {
            style.addSource(GeoJsonSource(sourceSeparator2Id))
            // The second separator goes directly above the first, so car markers later inserted
            // above the first separator stay below it, and address symbols placed above it stay on
            // top.
            style.addLayerAbove(
                SymbolLayer(
                    layerSeparator2Id, sourceSeparator2Id
                ), layerSeparatorId
            )
        }
    }

    /**
     * Creates the car-marker source and symbol layer on the first call; on later calls it only
     * updates the icon size when the zoom state changed. With AutoZoomDefault the icon is scale
     * 0.35 up to zoom 8, otherwise 0.7, and either value grows exponentially (base 1.3) to 1.5 at
     * zoom 18.
     */
    private fun ensureAutoMarkers(style: Style, autoZoomState: AutoZoomState) {

        val usualSize = autoZoomState == AutoZoomDefault
        val sizeIcon = if(usualSize) 0.35f else 0.7f
        val boxSize = autoZoomState != AutoZoomDefault

        val source = style.getSource(autoMarkersSourceId)
        if (source == null) {

            ensureSeparatorLayers(style)

            // The "auto_icon_name" image is shared with the suggested-route marker layer, so
            // whichever helper runs first decodes and registers it.
            if (style.getImage("auto_icon_name") == null) {
                val drawable = BitmapFactory.decodeResource(mapView.resources, IdIds.iconMyPositionDriver)
                style.addImage("auto_icon_name", drawable)
            }

            autoMarkersSource = GeoJsonSource(autoMarkersSourceId, FeatureCollection.fromFeatures(emptyList()))
            style.addSource(autoMarkersSource!!)

            // Icon size grows with zoom level.
            val symbol = SymbolLayer(autoMarkersLayerId, autoMarkersSourceId)
            // Each car feature must carry a numeric "azimuth" property for rotation; allowing
            // overlap keeps every car visible when icons collide.
            symbol.withProperties(
                PropertyFactory.iconSize(
                    Expression.interpolate(
                        Expression.exponential(1.3), Expression.zoom(),
                        Expression.stop(0.0f, Expression.literal(sizeIcon)),
                        Expression.stop(8.0f, Expression.literal(sizeIcon)),
                        Expression.stop(18.0f, Expression.literal(1.5f))
                    )
                )
            )
                .withProperties(PropertyFactory.iconRotate(Expression.get("azimuth")))
                .withProperties(PropertyFactory.iconImage("auto_icon_name"))
                .withProperties(PropertyFactory.iconAllowOverlap(true))
            // Inserted directly above the first separator, so cars draw over all route lines and
            // under the second separator.
            style.addLayerAbove(symbol, layerSeparatorId)
        }else{
            // The parameter shadows the field, so this.autoZoomState is the previously applied
            // state.
            if(this.autoZoomState != autoZoomState){
                val layer = style.getLayer(autoMarkersLayerId)

                // Only the size expression is rebuilt; rotation, image and overlap set at creation
                // stay as they were.
                layer?.setProperties(
                    PropertyFactory.iconSize(
                        Expression.interpolate(
                            Expression.exponential(1.3), Expression.zoom(),
                            Expression.stop(0.0f, Expression.literal(sizeIcon)),
                            Expression.stop(8.0f, Expression.literal(sizeIcon)),
                            Expression.stop(18.0f, Expression.literal(1.5f))
                        )
                    )
                )
            }
            // A source found under this id is assumed to be the GeoJsonSource created above.
            autoMarkersSource = source as GeoJsonSource
        }
        this@MapSourceManager.autoZoomState = autoZoomState
    }

    /**
     * Replaces all car markers with the given features; an empty list clears them.
     */
    fun setAutoMarkers(features: List<Feature>, autoZoomState: AutoZoomState) {

        mapView.getMapAsync { mapbox ->
            mapbox.style?.let { style ->
                ensureAutoMarkers(style, autoZoomState)
                val collection = FeatureCollection.fromFeatures(features)
                autoMarkersSource?.setGeoJson(collection)
            }
        }
    }

    private fun ensurePathLayer(style: Style) {
        val source = style.getSource(pathSourceId)
        if (source == null) {

            ensureSeparatorLayers(style)

            pathSource = GeoJsonSource(pathSourceId, FeatureCollection.fromFeatures(emptyList()))
            style.addSource(pathSource!!)

            val pathLayer = LineLayer(pathLayerId, pathSourceId)
                .withProperties(
                    PropertyFactory.lineColor(ContextCompat.getColor(mapView.context, BoolIds.routeColor)),
                    PropertyFactory.lineCap("round"),
                    PropertyFactory.lineJoin("round"),
                    PropertyFactory.lineWidth(4f)
                )
            // Placed below the first separator so the route never covers markers or address pins.
            style.addLayerBelow(pathLayer, layerSeparatorId)
        } else {
            pathSource = source as GeoJsonSource
        }
    }

    /**
     * Replaces the order route with the single given feature.
     */
    fun setPathFeature(feature: Feature) {

        mapView.getMapAsync { mapbox ->
            mapbox.style?.let { style ->
                ensurePathLayer(style)
                pathSource?.setGeoJson(feature)
            }
        }
    }

    /**
     * Same car icon and zoom curve as the car markers, but with the size fixed at 0.35 regardless
     * of zoom state.
     */
    private fun ensurePredlagMarkerSource(style: Style) {

        val markerId = IdIds.iconMyPositionDriver
        val usualSize = 0.35f

        val source = style.getSource(predlagMarkerSourceId)
        if (source == null) {

            ensureSeparatorLayers(style)

            if (style.getImage("auto_icon_name") == null) {
                val drawable = BitmapFactory.decodeResource(mapView.resources, markerId)
                style.addImage("auto_icon_name", drawable)
            }

            predlagMarkerSource = GeoJsonSource(predlagMarkerSourceId, FeatureCollection.fromFeatures(emptyList()))
            style.addSource(predlagMarkerSource!!)

            val symbol = SymbolLayer(predlagMarkerLayerId, predlagMarkerSourceId)
            symbol.withProperties(
                PropertyFactory.iconSize(
                    Expression.interpolate(
                        Expression.exponential(1.3), Expression.zoom(),
                        Expression.stop(0.0f, Expression.literal(usualSize)),
                        Expression.stop(8.0f, Expression.literal(usualSize)),
                        Expression.stop(18.0f, Expression.literal(1.5f))
                    )
                )
            )
                .withProperties(PropertyFactory.iconRotate(Expression.get("azimuth")))
                .withProperties(PropertyFactory.iconImage("auto_icon_name"))
                .withProperties(PropertyFactory.iconAllowOverlap(true))
            // Like the car markers, it sits directly above the first separator.
            style.addLayerAbove(symbol, layerSeparatorId)
        } else {
            predlagMarkerSource = source as GeoJsonSource
        }
    }

    /**
     * Creates suggested-route source 1 with its line layer, or reattaches both from the style; the
     * layer reference is kept so updateRoutePath can change its opacity.
     */
    private fun ensurePredlagSource1(style: Style) {

        val source = style.getSource(predlagSource1Id)
        if (source == null) {

            ensureSeparatorLayers(style)

            predlagSource1 =
                GeoJsonSource(predlagSource1Id, FeatureCollection.fromFeatures(emptyList()))
            style.addSource(predlagSource1!!)

            val layer = LineLayer(predlagLayer1Id, predlagSource1Id)
                .withProperties(
                    PropertyFactory.lineColor(ContextCompat.getColor(mapView.context, BoolIds.routeColor)),
                    PropertyFactory.lineCap("round"),
                    PropertyFactory.lineJoin("round"),
                    PropertyFactory.lineWidth(4f)
                )
            style.addLayerBelow(layer, layerSeparatorId)
            predlagLayer1 = layer
        } else {
            predlagSource1 = source as GeoJsonSource
            // The layer is always created together with the source, so when the source exists the
            // layer is looked up by id and cast.
            predlagLayer1 = style.getLayer(predlagLayer1Id) as LineLayer
        }
    }

    /**
     * Mirror of ensurePredlagSource1 for the second suggested-route slot.
     */
    private fun ensurePredlagSource2(style: Style) {

        val source = style.getSource(predlagSource2Id)
        if (source == null) {

            ensureSeparatorLayers(style)

            predlagSource2 =
                GeoJsonSource(predlagSource2Id, FeatureCollection.fromFeatures(emptyList()))
            style.addSource(predlagSource2!!)

            val layer = LineLayer(predlagLayer2Id, predlagSource2Id)
                .withProperties(
                    PropertyFactory.lineColor(ContextCompat.getColor(mapView.context, BoolIds.routeColor)),
                    PropertyFactory.lineCap("round"),
                    PropertyFactory.lineJoin("round"),
                    PropertyFactory.lineWidth(4f)
                )
            style.addLayerBelow(layer, layerSeparatorId)
            predlagLayer2 = layer
        } else {
            predlagSource2 = source as GeoJsonSource
            predlagLayer2 = style.getLayer(predlagLayer2Id) as LineLayer
        }
    }

    /**
     * Both route slots are ensured so either can be filled. A sourceName equal to predlagSource1Id
     * goes to slot 1, and every other string goes to slot 2.
     */
    fun setRouteFeature(feature: Feature, sourceName: String) {

        mapView.getMapAsync { mapbox ->
            mapbox.style?.let { style ->
                ensurePredlagSource1(style)
                ensurePredlagSource2(style)

                when (sourceName) {
                    predlagSource1Id -> predlagSource1?.setGeoJson(feature)
                    else -> predlagSource2?.setGeoJson(feature)
                }
            }
        }
    }

    /**
     * Replaces the suggested-route car marker with the given feature.
     */
    fun setMarkerFeature(feature: Feature) {

        mapView.getMapAsync { mapbox ->
            mapbox.style?.let { style ->
                ensurePredlagMarkerSource(style)
                predlagMarkerSource?.setGeoJson(feature)
            }
        }
    }

    /**
     * Draws fullPath as a line in the named slot, using the same routing rule as setRouteFeature,
     * and sets that layer's opacity to percent, which MapLibre treats as 0..1. For example,
     * calling it repeatedly with the same points and rising percent re-uploads nothing and only
     * fades the line in.
     */
    fun updateRoutePath(sourceName: String, fullPath: ArrayList<Point>, percent: Float) {

        mapView.getMapAsync { mapbox ->
            mapbox.style?.let { style ->
                ensurePredlagSource1(style)
                ensurePredlagSource2(style)
                when (sourceName) {
                    predlagSource1Id -> {
                        // Skipping the upload when the points are unchanged avoids re-tiling the
                        // source on every animation step.
                        if (fullPath != predlagSource1Path) {
                            predlagSource1?.setGeoJson(Feature.fromGeometry(LineString.fromLngLats(fullPath)))
                            predlagSource1Path = fullPath
                        }
                        predlagLayer1?.setProperties(PropertyFactory.lineOpacity(percent))
                    }

                    else -> {
                        if (fullPath != predlagSource2Path) {
                            predlagSource2?.setGeoJson(Feature.fromGeometry(LineString.fromLngLats(fullPath)))
                            predlagSource2Path = fullPath
                        }
                        predlagLayer2?.setProperties(PropertyFactory.lineOpacity(percent))
                    }
                }
            }
        }
    }

    // Picks the predlag route source to use next, alternating between the two.
    fun getOtherSourceId(oldName: String?): String {
        // Alternates the slots: null → predlag_auto_source_1, predlag_auto_source_2 →
        // predlag_auto_source_1, and predlag_auto_source_1 or any other string →
        // predlag_auto_source_2.
        return when (oldName) {
            null, predlagSource2Id -> predlagSource1Id
            else -> predlagSource2Id

        }
    }

    /**
     * Creates the address symbol layer without registering the waypoint images; its only caller,
     * showAddressMarker, uses "arriving_icon_name", which setArrivingIcon installs.
     */
    private fun ensureAddressSource(style: Style) {
        val source = style.getSource(addressesSourceId)
        if (source == null) {

            ensureSeparatorLayers(style)

            addressesSource = GeoJsonSource(addressesSourceId, FeatureCollection.fromFeatures(emptyList()))
            style.addSource(addressesSource!!)
            // Each feature picks its image by name from its own "icon_name" property; ignoring
            // placement and allowing overlap keeps pins from hiding other symbols or being hidden
            // by them.
            val symbol = SymbolLayer(addressesLayerId, addressesSourceId)
                .withProperties(
                    PropertyFactory.iconImage(Expression.get("icon_name")),
                    PropertyFactory.iconIgnorePlacement(true),
                    PropertyFactory.iconAllowOverlap(true),
                )
            // Above the second separator, so address pins draw over car markers.
            style.addLayerAbove(symbol, layerSeparator2Id)
        } else {
            addressesSource = source as GeoJsonSource
        }
    }

    /**
     * Same source and layer as ensureAddressSource, but it also registers the waypoint images on
     * every call, including when the source already exists.
     */
    private fun ensureAddressSourceWithIcons(style: Style) {
        val source = style.getSource(addressesSourceId)
        if (source == null) {

            ensureSeparatorLayers(style)

            addressesSource =
                GeoJsonSource(addressesSourceId, FeatureCollection.fromFeatures(emptyList()))
            style.addSource(addressesSource!!)

            addDefaultIcons(style)

            val symbol = SymbolLayer(addressesLayerId, addressesSourceId)
                .withProperties(
                    PropertyFactory.iconImage(Expression.get("icon_name")),
                    PropertyFactory.iconIgnorePlacement(true),
                    PropertyFactory.iconAllowOverlap(true),
                )
            style.addLayerAbove(symbol, layerSeparator2Id)
        } else {
            addDefaultIcons(style)
            addressesSource = source as GeoJsonSource
        }
    }

    /**
     * Features are built on the calling thread before the map callback; the list replaces
     * everything in the address source, including a marker set by showAddressMarker.
     */
    fun setAddressPoints(addressPointList: List<Point>) {
        val features = buildWaypointFeatures(addressPointList)
        mapView.getMapAsync { mapbox ->
            mapbox.style?.let { style ->
                ensureAddressSourceWithIcons(style)
                addressesSource?.setGeoJson(FeatureCollection.fromFeatures(features))
            }
        }
    }

    /**
     * Labels each point by its position, comparing by identity (===). For three distinct points,
     * the result is pin, cluster and dot icons. A one-point list gets "from_icon_name" because the
     * first check wins, and an empty list gives no features.
     */
    private fun buildWaypointFeatures(addressPointList: List<Point>): List<Feature> {
        return addressPointList.map { point ->
            val properties = JsonObject().apply {
                val label = when {
                    point === addressPointList.first() -> "from_icon_name"
                    point === addressPointList.last() -> "to_icon_name"
                    else -> "waypoint_icon_name"
                }
                addProperty("icon_name", label)
            }
            Feature.fromGeometry(point, properties)
        }
    }

    /**
     * A non-null time re-renders the count bitmap only when it differs from the last rendered
     * value. For example, 5 then 5 renders once, and null installs the pin bitmap once until a
     * number arrives again.
     */
    fun setArrivingIcon(time: Int?) {
        mapView.getMapAsync { mapbox ->
            mapbox.style?.let { style ->
                if (time != null) {
                    if (arrivingIconIndex != time) {
                        arrivingIconIndex = time
                        // Removing and re-adding under the same name swaps the picture for every
                        // feature that already uses "arriving_icon_name".
                        style.removeImage("arriving_icon_name")
                        style.addImage(
                            "arriving_icon_name",
                            iconProvider.renderCountBitmap(time)
                        )
                    }
                } else {
                    if (arrivingIconIndex != -1) {
                        style.removeImage("arriving_icon_name")
                        style.addImage(
                            "arriving_icon_name",
                            iconProvider.getPinIcon().bitmap
                        )
                        arrivingIconIndex = -1
                    }
                }
            }
        }
    }

    /**
     * Replaces all features of the dotted compound path.
     */
    fun setCompoundFeatures(features: List<Feature>) {
        mapView.getMapAsync { mapbox ->
            mapbox.style?.let { style ->
                ensureCompoundSource(style)
                val collection =
                    FeatureCollection.fromFeatures(features)
                compoundSource?.setGeoJson(collection)
            }
        }
    }

    /**
     * Sets the address source to this single feature, dropping any waypoints from
     * setAddressPoints; the image comes from setArrivingIcon.
     */
    fun showAddressMarker(point: Point) {
        val properties = JsonObject().apply {
            addProperty("icon_name", "arriving_icon_name")
        }
        val feature = Feature.fromGeometry(point, properties)
        mapView.getMapAsync { mapbox ->
            mapbox.style?.let { style ->
                ensureAddressSource(style)
                addressesSource?.setGeoJson(feature)
            }
        }
    }

    /**
     * Sources are looked up by id, so ones never created are skipped. Each one is given a single
     * empty line feature. Layers and images stay. The cached predlag paths are reset, so a later
     * updateRoutePath uploads its path again.
     */
    fun clearAll() {
        mapView.getMapAsync { mapbox ->
            mapbox.style?.let { style ->
                val empty = Feature.fromGeometry(LineString.fromLngLats(emptyList()))
                (style.getSource(pathSourceId) as? GeoJsonSource)?.setGeoJson(empty)
                (style.getSource(compoundSourceId) as? GeoJsonSource)?.setGeoJson(empty)
                (style.getSource(addressesSourceId) as? GeoJsonSource)?.setGeoJson(
                    empty
                )
                (style.getSource(autoMarkersSourceId) as? GeoJsonSource)?.setGeoJson(
                    empty
                )
                (style.getSource(predlagSource1Id) as? GeoJsonSource)?.setGeoJson(
                    empty
                )
                (style.getSource(predlagSource2Id) as? GeoJsonSource)?.setGeoJson(
                    empty
                )
                (style.getSource(predlagMarkerSourceId) as? GeoJsonSource)?.setGeoJson(empty)
                predlagSource1Path = null
                predlagSource2Path = null
            }
        }
    }

    /**
     * Creates the compound path source with a dotted line layer below the first separator, or
     * reattaches the existing source.
     */
    private fun ensureCompoundSource(style: Style) {
        val source = style.getSource(compoundSourceId)
        if (source == null) {

            ensureSeparatorLayers(style)

            compoundSource = GeoJsonSource(compoundSourceId, FeatureCollection.fromFeatures(emptyList()))
            style.addSource(compoundSource!!)

            // Dash lengths are in line widths: near-zero dashes with round caps draw as dots,
            // placed 2 widths (8 px at width 4) apart.
            val layer = LineLayer(compoundLayerId, compoundSourceId)
                .withProperties(
                    PropertyFactory.lineDasharray(arrayOf(0.01f, 2f)),
                    PropertyFactory.lineColor(ContextCompat.getColor(mapView.context, BoolIds.compoundPathColor)),
                    PropertyFactory.lineCap("round"),
                    PropertyFactory.lineJoin("round"),
                    PropertyFactory.lineWidth(4f)
                )
            style.addLayerBelow(layer, layerSeparatorId)
        } else {
            compoundSource = source as GeoJsonSource
        }
    }
}
