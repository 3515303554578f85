package lime.taxi.key.lib.ngui.utils

import android.graphics.BitmapFactory
import androidx.core.content.ContextCompat
import app.res.BoolIds
import app.res.IdIds
import com.google.gson.JsonObject
import lime.taxi.key.lib.ngui.utils.maps.MapIconProvider
import o8.a_2
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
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
    private var autoMarkersSource: GeoJsonSource? = null
    private var autoZoomState: AutoZoomState? = null

    private var predlagSource1: GeoJsonSource? = null
    private var predlagLayer1: LineLayer? = null

    private var predlagSource2: GeoJsonSource? = null
    private var predlagLayer2: LineLayer? = null
    private var predlagSource1Path: ArrayList<Point>? = null
    private var predlagSource2Path: ArrayList<Point>? = null

    private var predlagMarkerSource: GeoJsonSource? = null

    private var addressesSource: GeoJsonSource? = null
    private var compoundSource: GeoJsonSource? = null
    private var pathSource: GeoJsonSource? = null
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

        val predlagSourceIds = listOf(predlagSource1Id, predlagSource2Id)
    }

    private fun addDefaultIcons(style: Style) {
        // Each image is added only when absent, so repeated calls keep the bitmaps already
        // registered.
        if (style.goto_("from_icon_name") == null)
            style.do__2("from_icon_name", iconProvider.getPinIcon().toBitmap())
        if (style.goto_("to_icon_name") == null)
            style.do__2("to_icon_name", iconProvider.getDotIcon().toBitmap())
        if (style.goto_("waypoint_icon_name") == null)
            style.do__2("waypoint_icon_name", iconProvider.getClusterIcon().toBitmap())
    }

    // Empty layers used as anchors that fix the drawing order of the other layers.
    private fun ensureSeparatorLayers(style: Style) {
        // Each separator is added only when its layer id is missing. The first is created before
        // the second because the second is positioned against it.
        if (style.this_(layerSeparatorId) == null) {
            style.case_(GeoJsonSource(sourceSeparatorId))
            style.for_(
                SymbolLayer(
                    layerSeparatorId, sourceSeparatorId
                )
            )
        }
        if (style.this_(layerSeparator2Id) == null) {
            style.case_(GeoJsonSource(sourceSeparator2Id))
            style.new_(
                SymbolLayer(
                    layerSeparator2Id, sourceSeparator2Id
                ), layerSeparatorId
            )
        }
    }

    private fun ensureAutoMarkers(style: Style, autoZoomState: AutoZoomState) {

        val usualSize = autoZoomState == AutoZoomDefault
        // The default state gives 0.35 at the 0 and 8 stops, and any other state doubles that to
        // 0.7. Both reach 1.5 at the 18 stop.
        val sizeIcon = if(usualSize) 0.35f else 0.7f
        val boxSize = autoZoomState != AutoZoomDefault

        val source = style.break_(autoMarkersSourceId)
        if (source == null) {

            ensureSeparatorLayers(style)

            if (style.goto_("auto_icon_name") == null) {
                val drawable = BitmapFactory.decodeResource(mapView.resources, IdIds.iconMyPositionDriver)
                style.do__2("auto_icon_name", drawable)
            }

            autoMarkersSource = GeoJsonSource(autoMarkersSourceId, FeatureCollection.fromFeatures(emptyList()))
            style.case_(autoMarkersSource!!)

            // Icon size grows with zoom level.
            val symbol = SymbolLayer(autoMarkersLayerId, autoMarkersSourceId)
            symbol.else_(
                PropertyFactory.case_(
                    a_2.case_(
                        a_2.if__2(1.3), a_2.throw_(),
                        a_2.const_(0.0f, a_2.this_(sizeIcon)),
                        a_2.const_(8.0f, a_2.this_(sizeIcon)),
                        a_2.const_(18.0f, a_2.this_(1.5f))
                    )
                )
            )
                .else_(PropertyFactory.try_(a_2.new_("azimuth")))
                .else_(PropertyFactory.for_("auto_icon_name"))
                .else_(PropertyFactory.do__2(true))
            style.new_(symbol, layerSeparatorId)
        }else{
            // On a fresh manager this.autoZoomState is null, so if the source already exists in
            // the style the size is reapplied once. After that it is reapplied only when the state
            // changes.
            if(this.autoZoomState != autoZoomState){
                val layer = style.this_(autoMarkersLayerId)

                layer?.case_(
                    PropertyFactory.case_(
                        a_2.case_(
                            a_2.if__2(1.3), a_2.throw_(),
                            a_2.const_(0.0f, a_2.this_(sizeIcon)),
                            a_2.const_(8.0f, a_2.this_(sizeIcon)),
                            a_2.const_(18.0f, a_2.this_(1.5f))
                        )
                    )
                )
            }
            // Throws ClassCastException if a source of another type is registered under this id.
            autoMarkersSource = source as GeoJsonSource
        }
        // Stored in both branches so the next call can tell whether the size needs reapplying.
        this@MapSourceManager.autoZoomState = autoZoomState
    }

    fun setAutoMarkers(features: List<Feature>, autoZoomState: AutoZoomState) {

        // All style work runs inside this callback and is skipped when no style is returned.
        mapView.import_ { mapbox ->
            mapbox.static_()?.let { style ->
                ensureAutoMarkers(style, autoZoomState)
                val collection = FeatureCollection.fromFeatures(features)
                autoMarkersSource?.if__2(collection)
            }
        }
    }

    private fun ensurePathLayer(style: Style) {
        val source = style.break_(pathSourceId)
        if (source == null) {

            ensureSeparatorLayers(style)

            pathSource = GeoJsonSource(pathSourceId, FeatureCollection.fromFeatures(emptyList()))
            style.case_(pathSource!!)

            val pathLayer = LineLayer(pathLayerId, pathSourceId)
                .else_(
                    PropertyFactory.goto_(ContextCompat.for_(mapView.context, BoolIds.routeColor)),
                    PropertyFactory.else_("round"),
                    PropertyFactory.break_("round"),
                    PropertyFactory.class_(4f)
                )
            style.try_(pathLayer, layerSeparatorId)
        } else {
            pathSource = source as GeoJsonSource
        }
    }

    fun setPathFeature(feature: Feature) {

        mapView.import_ { mapbox ->
            mapbox.static_()?.let { style ->
                ensurePathLayer(style)
                // Replaces the whole source content with this one feature.
                pathSource?.do__2(feature)
            }
        }
    }

    private fun ensurePredlagMarkerSource(style: Style) {

        val markerId = IdIds.iconMyPositionDriver
        val usualSize = 0.35f

        val source = style.break_(predlagMarkerSourceId)
        if (source == null) {

            ensureSeparatorLayers(style)

            if (style.goto_("auto_icon_name") == null) {
                val drawable = BitmapFactory.decodeResource(mapView.resources, markerId)
                style.do__2("auto_icon_name", drawable)
            }

            predlagMarkerSource = GeoJsonSource(predlagMarkerSourceId, FeatureCollection.fromFeatures(emptyList()))
            style.case_(predlagMarkerSource!!)

            val symbol = SymbolLayer(predlagMarkerLayerId, predlagMarkerSourceId)
            symbol.else_(
                PropertyFactory.case_(
                    a_2.case_(
                        a_2.if__2(1.3), a_2.throw_(),
                        a_2.const_(0.0f, a_2.this_(usualSize)),
                        a_2.const_(8.0f, a_2.this_(usualSize)),
                        a_2.const_(18.0f, a_2.this_(1.5f))
                    )
                )
            )
                .else_(PropertyFactory.try_(a_2.new_("azimuth")))
                .else_(PropertyFactory.for_("auto_icon_name"))
                .else_(PropertyFactory.do__2(true))
            style.new_(symbol, layerSeparatorId)
        } else {
            predlagMarkerSource = source as GeoJsonSource
        }
    }

    private fun ensurePredlagSource1(style: Style) {

        val source = style.break_(predlagSource1Id)
        if (source == null) {

            ensureSeparatorLayers(style)

            predlagSource1 =
                GeoJsonSource(predlagSource1Id, FeatureCollection.fromFeatures(emptyList()))
            style.case_(predlagSource1!!)

            val layer = LineLayer(predlagLayer1Id, predlagSource1Id)
                .else_(
                    PropertyFactory.goto_(ContextCompat.for_(mapView.context, BoolIds.routeColor)),
                    PropertyFactory.else_("round"),
                    PropertyFactory.break_("round"),
                    PropertyFactory.class_(4f)
                )
            style.try_(layer, layerSeparatorId)
            predlagLayer1 = layer
        } else {
            predlagSource1 = source as GeoJsonSource
            // Assumes the layer exists whenever its source does. If the layer is missing or is not
            // a LineLayer, this cast throws.
            predlagLayer1 = style.this_(predlagLayer1Id) as LineLayer
        }
    }

    private fun ensurePredlagSource2(style: Style) {

        val source = style.break_(predlagSource2Id)
        if (source == null) {

            ensureSeparatorLayers(style)

            predlagSource2 =
                GeoJsonSource(predlagSource2Id, FeatureCollection.fromFeatures(emptyList()))
            style.case_(predlagSource2!!)

            val layer = LineLayer(predlagLayer2Id, predlagSource2Id)
                .else_(
                    PropertyFactory.goto_(ContextCompat.for_(mapView.context, BoolIds.routeColor)),
                    PropertyFactory.else_("round"),
                    PropertyFactory.break_("round"),
                    PropertyFactory.class_(4f)
                )
            style.try_(layer, layerSeparatorId)
            predlagLayer2 = layer
        } else {
            predlagSource2 = source as GeoJsonSource
            // Assumes the layer exists whenever its source does. If the layer is missing or is not
            // a LineLayer, this cast throws.
            predlagLayer2 = style.this_(predlagLayer2Id) as LineLayer
        }
    }

    fun setRouteFeature(feature: Feature, sourceName: String) {

        mapView.import_ { mapbox ->
            mapbox.static_()?.let { style ->
                ensurePredlagSource1(style)
                ensurePredlagSource2(style)

                // Any name other than predlagSource1Id, including unknown ones, is written to the
                // second source.
                when (sourceName) {
                    predlagSource1Id -> predlagSource1?.do__2(feature)
                    else -> predlagSource2?.do__2(feature)
                }
            }
        }
    }

    fun setMarkerFeature(feature: Feature) {

        mapView.import_ { mapbox ->
            mapbox.static_()?.let { style ->
                ensurePredlagMarkerSource(style)
                predlagMarkerSource?.do__2(feature)
            }
        }
    }

    fun updateRoutePath(sourceName: String, fullPath: ArrayList<Point>, percent: Float) {

        mapView.import_ { mapbox ->
            mapbox.static_()?.let { style ->
                ensurePredlagSource1(style)
                ensurePredlagSource2(style)
                when (sourceName) {
                    predlagSource1Id -> {
                        // The cached path is the list reference last uploaded, and the check
                        // compares contents, so changing that same list in place and passing it
                        // again uploads nothing. Pass a new list to change the geometry. The
                        // percent below is applied on every call, even when the path is unchanged.
                        if (fullPath != predlagSource1Path) {
                            predlagSource1?.do__2(Feature.fromGeometry(LineString.fromLngLats(fullPath)))
                            predlagSource1Path = fullPath
                        }
                        predlagLayer1?.case_(PropertyFactory.catch_(percent))
                    }

                    else -> {
                        if (fullPath != predlagSource2Path) {
                            predlagSource2?.do__2(Feature.fromGeometry(LineString.fromLngLats(fullPath)))
                            predlagSource2Path = fullPath
                        }
                        predlagLayer2?.case_(PropertyFactory.catch_(percent))
                    }
                }
            }
        }
    }

    // Picks the predlag route source to use next, alternating between the two.
    fun getOtherSourceId(oldName: String?): String {
        // null or the second id gives the first id. The first id or any other string gives the
        // second. For example: null gives 1, 1 gives 2, and 2 gives 1.
        return when (oldName) {
            null, predlagSource2Id -> predlagSource1Id
            else -> predlagSource2Id

        }
    }

    private fun ensureAddressSource(style: Style) {
        val source = style.break_(addressesSourceId)
        if (source == null) {

            ensureSeparatorLayers(style)

            addressesSource = GeoJsonSource(addressesSourceId, FeatureCollection.fromFeatures(emptyList()))
            style.case_(addressesSource!!)
            val symbol = SymbolLayer(addressesLayerId, addressesSourceId)
                .else_(
                    PropertyFactory.new_(a_2.new_("icon_name")),
                    PropertyFactory.if__2(true),
                    PropertyFactory.do__2(true),
                )
            // Placed against the second separator, while the route, path and marker layers are
            // placed against the first.
            style.new_(symbol, layerSeparator2Id)
        } else {
            addressesSource = source as GeoJsonSource
        }
    }

    /**
     * Creates the same source and layer as ensureAddressSource, and whichever runs first creates
     * them. This variant also registers the default icons when the source already exists, because
     * buildWaypointFeatures refers to them by name.
     */
    private fun ensureAddressSourceWithIcons(style: Style) {
        val source = style.break_(addressesSourceId)
        if (source == null) {

            ensureSeparatorLayers(style)

            addressesSource =
                GeoJsonSource(addressesSourceId, FeatureCollection.fromFeatures(emptyList()))
            style.case_(addressesSource!!)

            addDefaultIcons(style)

            val symbol = SymbolLayer(addressesLayerId, addressesSourceId)
                .else_(
                    PropertyFactory.new_(a_2.new_("icon_name")),
                    PropertyFactory.if__2(true),
                    PropertyFactory.do__2(true),
                )
            style.new_(symbol, layerSeparator2Id)
        } else {
            addDefaultIcons(style)
            addressesSource = source as GeoJsonSource
        }
    }

    fun setAddressPoints(addressPointList: List<Point>) {
        val features = buildWaypointFeatures(addressPointList)
        mapView.import_ { mapbox ->
            mapbox.static_()?.let { style ->
                ensureAddressSourceWithIcons(style)
                addressesSource?.if__2(FeatureCollection.fromFeatures(features))
            }
        }
    }

    private fun buildWaypointFeatures(addressPointList: List<Point>): List<Feature> {
        return addressPointList.map { point ->
            val properties = JsonObject().apply {
                val label = when {
                    // Labels are chosen by identity (===) against the first and last elements. A
                    // one-point list gets the from icon, because the first check wins. If the same
                    // Point instance appears more than once, every copy gets the same label. An
                    // empty list yields no features and never calls first().
                    point === addressPointList.first() -> "from_icon_name"
                    point === addressPointList.last() -> "to_icon_name"
                    else -> "waypoint_icon_name"
                }
                addProperty("icon_name", label)
            }
            Feature.fromGeometry(point, properties)
        }
    }

    fun setArrivingIcon(time: Int?) {
        mapView.import_ { mapbox ->
            mapbox.static_()?.let { style ->
                if (time != null) {
                    // Nothing is rendered when the time equals the last one. arrivingIconIndex
                    // starts at 0, so a first call with time 0 registers no arriving image.
                    if (arrivingIconIndex != time) {
                        arrivingIconIndex = time
                        style.super_("arriving_icon_name")
                        style.do__2(
                            "arriving_icon_name",
                            iconProvider.renderCountBitmap(time)
                        )
                    }
                } else {
                    // -1 marks that the pin bitmap is registered, so repeated null calls do no
                    // work. A time of -1 takes the same value as this state.
                    if (arrivingIconIndex != -1) {
                        style.super_("arriving_icon_name")
                        style.do__2(
                            "arriving_icon_name",
                            iconProvider.getPinIcon().toBitmap()
                        )
                        arrivingIconIndex = -1
                    }
                }
            }
        }
    }

    fun setCompoundFeatures(features: List<Feature>) {
        mapView.import_ { mapbox ->
            mapbox.static_()?.let { style ->
                ensureCompoundSource(style)
                val collection =
                    FeatureCollection.fromFeatures(features)
                compoundSource?.if__2(collection)
            }
        }
    }

    /**
     * Replaces everything in the addresses source with this single feature. The feature names
     * arriving_icon_name, the image that setArrivingIcon registers.
     */
    fun showAddressMarker(point: Point) {
        val properties = JsonObject().apply {
            addProperty("icon_name", "arriving_icon_name")
        }
        val feature = Feature.fromGeometry(point, properties)
        mapView.import_ { mapbox ->
            mapbox.static_()?.let { style ->
                ensureAddressSource(style)
                addressesSource?.do__2(feature)
            }
        }
    }

    /**
     * Sources are looked up by id, so ones never created are skipped. Each one is given a single
     * empty line feature. Layers, images and the cached predlag paths stay, so a later
     * updateRoutePath with an equal path does not upload it again.
     */
    fun clearAll() {
        mapView.import_ { mapbox ->
            mapbox.static_()?.let { style ->
                val empty = Feature.fromGeometry(LineString.fromLngLats(emptyList()))
                (style.break_(pathSourceId) as? GeoJsonSource)?.do__2(empty)
                (style.break_(compoundSourceId) as? GeoJsonSource)?.do__2(empty)
                (style.break_(addressesSourceId) as? GeoJsonSource)?.do__2(
                    empty
                )
                (style.break_(autoMarkersSourceId) as? GeoJsonSource)?.do__2(
                    empty
                )
                (style.break_(predlagSource1Id) as? GeoJsonSource)?.do__2(
                    empty
                )
                (style.break_(predlagSource2Id) as? GeoJsonSource)?.do__2(
                    empty
                )
                (style.break_(predlagMarkerSourceId) as? GeoJsonSource)?.do__2(empty)
            }
        }
    }

    private fun ensureCompoundSource(style: Style) {
        val source = style.break_(compoundSourceId)
        if (source == null) {

            ensureSeparatorLayers(style)

            compoundSource = GeoJsonSource(compoundSourceId, FeatureCollection.fromFeatures(emptyList()))
            style.case_(compoundSource!!)

            val layer = LineLayer(compoundLayerId, compoundSourceId)
                .else_(
                    PropertyFactory.this_(arrayOf(0.01f, 2f)),
                    PropertyFactory.goto_(ContextCompat.for_(mapView.context, BoolIds.compoundPathColor)),
                    PropertyFactory.else_("round"),
                    PropertyFactory.break_("round"),
                    PropertyFactory.class_(4f)
                )
            style.try_(layer, layerSeparatorId)
        } else {
            compoundSource = source as GeoJsonSource
        }
    }
}
