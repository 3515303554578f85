/*
 * Renders taxi state on a MapLibre MapView: gliding car markers, an order route that grows from
 * start to end, a repeating "predlag" route preview, address markers, and camera moves that fit
 * all of these inside padded bounds. Server types (ParamPoint, ParamAutoInfo, ParamAddressInfo)
 * are converted to MapLibre points and handed to MapSourceManager, which owns the map sources. Car
 * markers animate on the UI thread through a runnable that reposts itself on the view. The two
 * route animations run on scheduled executors and post each frame back to the view. stop() sets
 * the stopped flag that ends every loop and shuts the executors down, so a stopped helper cannot
 * animate routes again.
 */
package lime.taxi.key.lib.ngui.utils

import android.graphics.RectF
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import app.geo.MapUtils
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.orderprogress.OnMapCameraUpdate
import lime.taxi.key.lib.ngui.utils.maps.MapIconProvider
import lime.taxi.taxiclient.webAPIv2.ParamAddressInfo
import lime.taxi.taxiclient.webAPIv2.ParamAutoInfo
import lime.taxi.taxiclient.webAPIv2.ParamPoint
import org.maplibre.turf.TurfMeasurement
import org.maplibre.android.annotations.Polyline
import org.maplibre.android.annotations.PolylineOptions
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.geojson.Feature
import org.maplibre.geojson.LineString
import org.maplibre.geojson.MultiPoint
import org.maplibre.geojson.Point
import app.res.BoolIds
import app.session.TaxiSessionManager

/**
 * GeoJSON Point takes longitude first, the reverse of LatLng, so these conversions swap the order.
 */
fun ParamPoint.toLatLng(): LatLng = LatLng(lat, lon)

fun LatLng.toPoint(): Point {
    return Point.fromLngLat(longitude, latitude)
}

fun ParamPoint.paramPointToPoint(): Point {
    return Point.fromLngLat(lon, lat)
}

class MapWithMarkersHelper(private val mapView: MapView) {

    /**
     * Polyline drawn by drawRoute. It is kept so the next call can remove it and
     * fitCameraToMarkers can include its points.
     */
    private var routePolyline: Polyline? = null
    private var cameraUpdateListener: OnMapCameraUpdate? = null
    /**
     * Set only by stop() and never cleared. Every frame and every posted update checks it.
     */
    private var stopped = false
    private var bottomOffset = 0
    private var topOffset = 0
    private var animationRunnable: AnimationAutosRunnable? = null
    /**
     * Style cached by lazyMapLibreMap. It is null until a getMapAsync callback has stored it.
     */
    private var mapLibreMap: Style? = null
    /**
     * Car coordinates written by updateAutoMarker and read only when fitting the camera.
     */
    private var markerCoords: List<LatLng> = ArrayList()
    /**
     * Last addresses passed to showAddressMarkers or showAddressMarker. They are compared to skip
     * repeated work and are included in camera fits.
     */
    private var addressPoints: List<Point> = ArrayList()
    /**
     * 500 ms serves two roles: the retry and first delay for address markers, and the initial
     * delay of the order path animation.
     */
    private val addressMarkerDelay: Long = 500

    /**
     * Empty geometries used to clear the predlag route sources and the predlag marker.
     */
    private val featuresLineStringEmpty: Feature by lazy { Feature.fromGeometry(LineString.fromLngLats(emptyList())) }
    private val featureMultyPointEmpty: Feature by lazy { Feature.fromGeometry(MultiPoint.fromLngLats(emptyList())) }

    private val orderPathFeature = FeatureAnimateOrderPath()
    private val predlagAutoFeature = FeaturePredlagAuto()

    /**
     * In updateAutoMarker, state last refreshed more than 30 000 ms ago is replaced by the new
     * coordinate.
     */
    private val markerStaleMillis = 30000
    /**
     * Tuning for AnimationAutosRunnable. A frame runs every 10 ms. smoothFactor weights the new
     * target speed against the old one. coordScale turns a coordinate difference into degrees per
     * ms. rotationSpeed is the most the heading turns per frame. retryDelay is the distance in
     * meters a target must be away before the heading is recomputed.
     */
    private var autosAnimationDelay = 10L
    private var smoothFactor = 0.03
    private var coordScale = 1f / 12000
    private val rotationSpeed = 1f
    private val retryDelay = 10

    /**
     * Animated state per car, keyed by ParamAutoInfo.idx.
     */
    private val markerAutoDataMap = HashMap<Int, MarkerAutoData>()
    /**
     * Coordinate of the last moveCameraToAuto call. When it is null, the next call is treated as
     * the first.
     */
    private var lastAutoCoord: ParamPoint? = null
    /**
     * The list last accepted by updateAutoMarkers. AnimationAutosRunnable keeps running only while
     * its own list equals this one.
     */
    private var lastAutoInfos: List<ParamAutoInfo> = ArrayList()

    private val iconProvider = MapIconProvider(mapView.context)
    private val sourceManager = MapSourceManager(mapView, iconProvider)

    /**
     * This init block comes after sourceManager and the two feature objects, so it runs once they
     * are initialized.
     */
    init {
        initialize()
    }

    /**
     * Converts the dp padding in the companion (30, 45, 30, 30) to pixels through dpToPx. If
     * dpToPx doubles values, this gives 60, 90, 60, 60.
     */
    private val scaledPadding: RectF
        get() {
            val p = padding
            val manager = TaxiSessionManager.getInstance()
            return RectF(
                manager.dpToPx(p.left).toFloat(),
                manager.dpToPx(p.top).toFloat(),
                manager.dpToPx(p.right).toFloat(),
                manager.dpToPx(p.bottom).toFloat()
            )
        }

    /**
     * Adds the caller's offsets. For example, a scaled top of 90 plus a topOffset of 200 gives 290
     * px.
     */
    val topPadding: Int get() = scaledPadding.top.toInt() + topOffset
    val bottomPadding: Int get() = scaledPadding.bottom.toInt() + bottomOffset

    private fun buildLineFeature(first: Point, last: Point): Feature =
        Feature.fromGeometry(LineString.fromLngLats(listOf<Point>(first, last)))

    private fun clearAutoMarkers() = updateAutoMarkers(emptyList())

    /**
     * Can return null while the getMapAsync callback has not yet stored the style.
     * AddAddressMarkerRunnable retries until it is set.
     */
    private fun lazyMapLibreMap(): Style? {
        if (mapLibreMap == null) mapView.getMapAsync { mapLibreMap = it.style }
        return mapLibreMap
    }

    /**
     * Reflects a track point through the address. An address at lat 10 and a track point at lat 12
     * give lat 8, so bounds built with both stay centred on the address.
     */
    private fun mirrorPoint(adrFrom: LatLng, partTrack: LatLng) = LatLng(
        adrFrom.latitude + (adrFrom.latitude - partTrack.latitude),
        adrFrom.longitude + (adrFrom.longitude - partTrack.longitude)
    )

    private fun buildBoundsAround(latLngAdr: LatLng, trackCoords: List<LatLng>): LatLngBounds =
        LatLngBounds.Builder().run {
            include(latLngAdr)
            trackCoords.forEach {
                include(it)
                include(mirrorPoint(latLngAdr, it))
            }
            build()
        }

    /**
     * Addresses whose point is null are dropped, so the result can be shorter than the input.
     */
    private fun toAddressPoints(addressList: List<Address>): List<Point> {
        val result = ArrayList<Point>()
        addressList.forEach {
            it.point?.let { point ->
                result.add(point.paramPointToPoint())
            }
        }
        return result
    }

    private fun updateAutoMarkers(
        autoInfoList: List<ParamAutoInfo>,
        autoZoomState: AutoZoomState = AutoZoomDefault
    ) {
        // The whole-list comparison makes a repeated identical update a no-op. At construction,
        // lastAutoInfos is an empty ArrayList that equals emptyList(), so the first
        // clearAutoMarkers returns here.
        if (lastAutoInfos == autoInfoList) return
        lastAutoInfos = autoInfoList

        // New cars start at their coordinate with zero speed. Cars that already have state keep it
        // and glide toward the new coordinate.
        autoInfoList.forEach { autoInfo ->
            autoInfo.coord?.let { coord ->
                if (markerAutoDataMap[autoInfo.idx] == null) {

                    val position = LatLng(coord.lat, coord.lon)
                    markerAutoDataMap[autoInfo.idx] = MarkerAutoData(
                        position,
                        autoInfo.rotate,
                        System.currentTimeMillis(),
                        0f,
                        0f,
                        System.currentTimeMillis()
                    )
                }
            }
        }

        // Only one loop runs at a time. When a runnable exists, its fields are swapped in place
        // instead of posting a second one.
        if (animationRunnable == null) {
            val runnable = AnimationAutosRunnable(autoInfoList, autoZoomState)
            animationRunnable = runnable
            mapView.postDelayed(runnable, autosAnimationDelay)
        } else {
            animationRunnable?.autoInfoList = autoInfoList
            animationRunnable?.autoZoomState = autoZoomState
        }
    }

    fun updateAutos(
        nearestAutos: List<ParamAutoInfo>,
        autoZoomState: AutoZoomState = AutoZoomDefault,
        withOutAnimation: Boolean = false
    ) {
        // Removes state for cars that are absent from nearestAutos or listed there without a
        // coordinate. For example, with state for idx 1, 2 and 3, where 2 has a coordinate and 3
        // has none, only 2 keeps its state.
        markerAutoDataMap.toList().toMutableList().apply {
            val allMarkers = ArrayList(this)
            nearestAutos.forEach { info ->
                for (marker in allMarkers) {
                    if (info.idx == marker.first) {
                        if (info.coord != null) this.remove(marker)
                        break
                    }
                }
            }
            forEach { markerAutoDataMap.remove(it.first) }
        }

        // Dropping all state makes every car reappear at its coordinate, jumping instead of
        // gliding.
        if (withOutAnimation) {
            markerAutoDataMap.clear()
        }
        updateAutoMarkers(
            autoInfoList = nearestAutos,
            autoZoomState = autoZoomState
        )
    }

    fun moveCameraToAuto(autoInfo: ParamAutoInfo?) {
        val coord = autoInfo?.coord ?: return
        if (lastAutoCoord != null && lastAutoCoord == coord) return

        // The distance is in meters from the previous coordinate, or 0 on the first call. A 1500 m
        // jump sets withOutAnimation, so the marker jumps and the camera moves in 1000 ms.
        val distance = when {
            lastAutoCoord != null -> TurfMeasurement.distance(
                coord.paramPointToPoint(),
                lastAutoCoord!!.paramPointToPoint(),
                "meters"
            )

            else -> 0.0
        }

        val withOutAnimation = distance > 1000
        // Shows only this car, with AutoZoomBig.
        updateAutos(listOf(autoInfo), AutoZoomBig, withOutAnimation)
        /*
        * 1000 мс, если это первая машина или она переместилась
        * больше чем на 1000 м, иначе 20000 мс
        * */
        val duration = if (lastAutoCoord == null || withOutAnimation) 1000 else 20000

        cameraUpdateListener?.moveCamera(
            coord,
            duration,
            false
        )

        lastAutoCoord = coord
    }

    /**
     * Frames the first and last address plus every track point. It sets the path feature to the
     * track line and the address markers to all addresses, then animates the padded bounds in 1000
     * ms. With an empty addrList, first() throws before anything is set, and the catch prints the
     * exception.
     */
    fun showAddressRoute(addrList: List<ParamAddressInfo>, trackCoords: List<ParamPoint> = emptyList()) {
        mapView.getMapAsync {
            try {
                val bounds = LatLngBounds.Builder().run {
                    include(addrList.first().coord.toLatLng())
                    include(addrList.last().coord.toLatLng())

                    val list = ArrayList<Point>()
                    trackCoords.forEach { point ->
                        include(point.toLatLng())
                        list.add(Point.fromLngLat(point.lon, point.lat))
                    }
                    val feature = Feature.fromGeometry(LineString.fromLngLats(list))
                    sourceManager.setPathFeature(feature)
                    build()
                }

                sourceManager.setAddressPoints(addrList.map {  elem ->
                    Point.fromLngLat(elem.coord.lon, elem.coord.lat)
                })

                val duration = 1000
                val rect = scaledPadding
                it.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        bounds,
                        rect.left.toInt(),
                        topPadding,
                        rect.right.toInt(),
                        bottomPadding
                    ), duration
                )
            } catch (e: Exception) {
                print(e)
            }
        }
    }

    /**
     * Grows the order route from its first point to its last over 1500 ms on one scheduler thread,
     * with a frame period of 1500 / 90 = 16 ms in integer division. Each frame computes the
     * visible prefix from pathSegments and posts it to the path source on the UI thread.
     * startAnimation and every frame share this object's lock, so a new track never swaps in
     * mid-frame.
     */
    @Suppress("LongMethod")
    private inner class FeatureAnimateOrderPath {
        private var animationTask: ScheduledFuture<*>? = null
        private var startTime: Long = 0
        var trackCoords: List<LatLng> = ArrayList()
            private set
        private val durationMillis: Long = 1500
        private val frameRate = 90
        private val executor = Executors.newScheduledThreadPool(1)
        private var addressPoints: List<Point> = ArrayList()
        private val pathSegments = ArrayList<LatLngOrderPath>()

        /**
         * Stores cumulative distance and fraction per point. For legs of 300 m and 100 m, the
         * segments are (p0, 0, 0), (p1, 0.75, 300) and (p2, 1.0, 400). A single-point track yields
         * only the first entry.
         */
        private fun buildPathSegments() {
            if (trackCoords.isEmpty()) return

            var currentDistance = 0f
            pathSegments.add(LatLngOrderPath(trackCoords.first(), 0f, 0f))
            val totalDistance = getPathLength()

            for (i in 0..trackCoords.size - 2) {
                val start = trackCoords[i]
                val end = trackCoords[i + 1]

                val segmentDistance = TurfMeasurement.distance(start.toPoint(), end.toPoint(), "meters")
                currentDistance += segmentDistance.toFloat()

                pathSegments.add(
                    LatLngOrderPath(
                        latLng = end,
                        percent = currentDistance / totalDistance,
                        distance = currentDistance
                    )
                )
            }
        }

        private fun getPathLength(): Float {
            var totalDistance = 0f
            for (i in 0..trackCoords.size - 2) {
                val start = trackCoords[i]
                val end = trackCoords[i + 1]
                totalDistance += TurfMeasurement.distance(start.toPoint(), end.toPoint(), "meters").toFloat()
            }
            return totalDistance
        }

        /**
         * progress is elapsed / 1500. The frame finds the segment with start.percent < progress ≤
         * end.percent, draws all points up to its start, and adds a point along the bearing toward
         * its end. At progress 0.5, in the example above, segmentPercent is 0.5 / 0.75 ≈ 0.667, so
         * the tip is about 200 m past p0.
         */
        private fun animateOrderPath() {
            if (mapView.isDestroyed || stopped) {
                cancelTask()
                return
            }

            // The first frame stamps the start time and shows only the start connector. The end
            // connector is added once the whole track is drawn.
            if (startTime == 0L) {
                startTime = System.currentTimeMillis()
                showConnectorLines(true)
            }

            // Segments are built lazily on the executor thread. The camera refit is posted to the
            // UI thread so that it includes the new trackCoords.
            if (pathSegments.isEmpty()) {
                buildPathSegments()
                mapView.post { if (!stopped) fitCameraToMarkers() }
            }

            try {
                val elapsedTime = System.currentTimeMillis() - startTime
                val progress = elapsedTime.toFloat() / durationMillis
                val currentPoints = ArrayList<Point>()

                // Past 1500 ms the full track is drawn. After that frame is posted, the task
                // cancels itself below.
                if (progress > 1f) {
                    trackCoords.forEach { currentPoints.add(it.toPoint()) }
                    showConnectorLines(false)

                } else {

                    for (i in 0..pathSegments.size - 2) {
                        val start = pathSegments[i]
                        val end = pathSegments[i + 1]
                        if (progress > start.percent && progress <= end.percent) {
                            trackCoords.subList(0, pathSegments.indexOf(start) + 1)
                                .forEach { currentPoints.add(it.toPoint()) }

                            val a = start.latLng.toPoint()
                            val b = end.latLng.toPoint()

                            val segmentPercent =
                                (progress - start.percent) /
                                        (end.percent - start.percent)

                            val segmentDistance = end.distance - start.distance
                            val distance = segmentPercent * segmentDistance
                            val bearing = TurfMeasurement.bearing(a, b)
                            val destinationPoint =
                                TurfMeasurement.destination(a, distance.toDouble(), bearing, "meters")

                            currentPoints.add(destinationPoint)
                            break
                        }
                    }
                }

                val feature = Feature.fromGeometry(LineString.fromLngLats(currentPoints))
                mapView.post { if (!stopped) sourceManager.setPathFeature(feature) }

                if (progress > 1f) {
                    cancelTask()
                }
            } catch (e: IndexOutOfBoundsException) {
            }
        }

        private fun cancelTask() {
            animationTask?.cancel(true)
        }

        /**
         * Does nothing once stopAnimation has shut the executor down. Otherwise it swaps in the
         * track, resets the clock and segments, cancels the old task, and schedules frames after
         * 500 ms.
         */
        private fun startAnimation(coords: List<LatLng>, addressPoints: List<Point>) {
            if (executor.isShutdown) return
            synchronized(this) {
                trackCoords = coords
                this.addressPoints = addressPoints
                startTime = 0
                pathSegments.clear()

                cancelTask()
                animationTask = executor.scheduleAtFixedRate(
                    { synchronized(this@FeatureAnimateOrderPath) { animateOrderPath() } },
                    addressMarkerDelay,
                    durationMillis / frameRate,
                    TimeUnit.MILLISECONDS
                )
            }
        }

        /**
         * Draws straight lines from the first address to the track start and, unless isOnlyStart,
         * from the last address to the track end. An empty list is posted when there are fewer
         * than two addresses, when the track is empty, or when the first and last addresses have
         * equal coordinates, which clears the lines.
         */
        private fun showConnectorLines(isOnlyStart: Boolean) {
            val features = ArrayList<Feature>()
            val maFiPoints = addressPoints

            if (maFiPoints.size > 1 && trackCoords.isNotEmpty()) {
                if (maFiPoints.first().coordinates() != maFiPoints.last().coordinates()) {
                    features.add(buildLineFeature(maFiPoints.first(), trackCoords.first().toPoint()))
                    if (!isOnlyStart)
                        features.add(buildLineFeature(maFiPoints.last(), trackCoords.last().toPoint()))
                }
            }
            mapView.post { if (!stopped) sourceManager.setCompoundFeatures(features) }
        }

        fun stopAnimation() {
            cancelTask()
            executor.shutdown()
        }

        /**
         * Returns true only when a track that differs by list equality starts animating. A null
         * track or the same track returns false and leaves the running animation alone.
         */
        fun startOrderPath(coords: List<LatLng>?, addressPoints: List<Point>): Boolean {
            val trackCoords = coords ?: return false
            if (trackCoords != this.trackCoords) {
                startAnimation(trackCoords, addressPoints)
                return true
            }

            return false
        }
    }

    /**
     * Plays the preview route in cycles on two alternating sources, where getOtherSourceId
     * switches between them. updateMovement grows the line over 750 ms (timer period 750 / 45 = 16
     * ms) and places a marker at the track end. The growing line ends by calling
     * startAnimationLoop, which fades the full line over 1500 ms (period 1500 / 90 = 16 ms). The
     * fade then calls startTimer to grow the line again on the other source. Every frame compares
     * its coords with currentCoords and stops its own task once a newer track has replaced them.
     */
    @Suppress("LongMethod")
    private inner class FeaturePredlagAuto {
        private var moveTask: ScheduledFuture<*>? = null
        private var animationTask: ScheduledFuture<*>? = null
        private var predlagStartTime: Long = 0
        private var animationStartTime: Long = 0
        val stepDurationMillis: Long = 750
        private val frameRate = 45
        private var currentCoords: List<LatLng> = ArrayList()
        private val executor = Executors.newScheduledThreadPool(2)
        private val pathSegments = ArrayList<LatLngOrderPath>()
        private val animationDurationMillis: Long = 1500
        private val frameIntervalMillis: Long = 90

        private fun cancelAnimation() {
            animationTask?.cancel(true)
        }

        private fun cancelTimer() {
            moveTask?.cancel(true)
        }

        /**
         * A mismatch with currentCoords means restartWith or updateCoords installed a newer track,
         * so this fade stops.
         */
        private fun animateStep(trackCoords: List<LatLng>, sourcename: String) {
            if (trackCoords != currentCoords) {
                cancelAnimation()
                return
            }

            if (mapView.isDestroyed || stopped) {
                cancelAnimation()
                return
            }

            if (animationStartTime == 0L) {
                animationStartTime = System.currentTimeMillis()
            }

            val elapsed = System.currentTimeMillis() - animationStartTime
            val progress = elapsed.toFloat() / animationDurationMillis

            val fullPath: ArrayList<Point> = ArrayList()
            trackCoords.forEach { fullPath.add(it.toPoint()) }


            // Opacity falls linearly and is floored at 0.2. At 750 ms it is 0.5, and from 1200 ms
            // on it stays 0.2 until the fade ends.
            val opacity = max(1f - progress.toDouble(), 0.2)
            mapView.post {
                if (!stopped) {
                    sourceManager.updateRoutePath(sourcename, fullPath, opacity.toFloat())
                }
            }

            // Resetting predlagStartTime makes the next growth re-stamp its clock and re-place the
            // marker. Growth restarts on the other source, and the faded line stays at 0.2 until
            // that growth ends.
            if (progress >= 1f) {
                cancelAnimation()
                predlagStartTime = 0

                startTimer(
                    trackCoords,
                    sourceManager.getOtherSourceId(sourcename)
                )
            }
        }

        /**
         * Works like the order-path segment build. It appends to pathSegments, which startTimer
         * clears first.
         */
        private fun buildPredlagSegments(trackCoords: List<LatLng>) {
            if (trackCoords.isEmpty()) return

            var currentDistance = 0f
            pathSegments.add(LatLngOrderPath(trackCoords.first(), 0f, 0f))
            val totalDistance = getPathLength(trackCoords)

            for (i in 0..trackCoords.size - 2) {
                val start = trackCoords[i]
                val end = trackCoords[i + 1]

                val segmentDistance = TurfMeasurement.distance(start.toPoint(), end.toPoint(), "meters")
                currentDistance += segmentDistance.toFloat()

                pathSegments.add(
                    LatLngOrderPath(
                        latLng = end,
                        percent = currentDistance / totalDistance,
                        distance = currentDistance
                    )
                )
            }
        }

        /**
         * Cancels any running fade before starting a new one at zero delay.
         */
        private fun startAnimationLoop(coords: List<LatLng>, sourceName: String) {
            cancelAnimation() // Отменяем предыдущую анимацию
            animationTask =
                executor.scheduleAtFixedRate(
                    { animateStep(coords, sourceName) },
                    0,
                    animationDurationMillis / frameIntervalMillis,
                    TimeUnit.MILLISECONDS,
                )
        }

        /**
         * Does nothing after shutdown. Clearing pathSegments makes the first frame rebuild them
         * for coords.
         */
        fun startTimer(coords: List<LatLng>, sourceName: String) {
            if (executor.isShutdown) return
            cancelTimer()
            pathSegments.clear()

            moveTask =
                executor.scheduleAtFixedRate(
                    { updateMovement(coords, sourceName) },
                    0,
                    stepDurationMillis / frameRate,
                    TimeUnit.MILLISECONDS
                )
        }

        /*
        * Покадрово дорисовывает линию маршрута по trackCoords
        * */
        private fun updateMovement(trackCoords: List<LatLng>, sourceName: String) {
            // A mismatch with currentCoords means a newer track was installed, so this growth
            // timer stops itself.
            if (trackCoords != currentCoords) {
                cancelTimer()
                return
            }

            if (mapView.isDestroyed || stopped) {
                cancelTimer()
                return
            }

            // The first frame of each growth stamps the clock and puts the marker on the track's
            // last point with azimuth 0.
            if (predlagStartTime == 0L) {
                predlagStartTime = System.currentTimeMillis()

                val list: ArrayList<Point> = ArrayList()
                if (trackCoords.isNotEmpty()) list.add(trackCoords.last().toPoint())
                val jsonObject = JsonObject()
                jsonObject.addProperty("azimuth", 0)

                val feature = Feature.fromGeometry(MultiPoint.fromLngLats(list), jsonObject)
                mapView.post { if (!stopped) sourceManager.setMarkerFeature(feature) }
            }

            if (pathSegments.isEmpty()) {
                buildPredlagSegments(trackCoords)
            }

            try {
                val elapsedTime = System.currentTimeMillis() - predlagStartTime
                val progress = elapsedTime.toFloat() / stepDurationMillis
                val currentPoints: ArrayList<Point> = ArrayList()

                // Once growth ends, the fade clock is reset, the other source (still holding the
                // previous faded line) is emptied, and this source starts fading. The timer then
                // cancels itself below.
                if (progress > 1f) {
                    animationStartTime = 0L
                    mapView.post {
                        if (stopped) return@post
                        sourceManager.updateRoutePath(
                            sourceManager.getOtherSourceId(sourceName),
                            ArrayList<Point>(),
                            1f
                        )
                    }

                    startAnimationLoop(trackCoords, sourceName)
                } else {

                    for (i in 0..pathSegments.size - 2) {
                        val start = pathSegments[i]
                        val end = pathSegments[i + 1]
                        if (progress > start.percent && progress <= end.percent) {
                            trackCoords.subList(0, pathSegments.indexOf(start) + 1)
                                .forEach { currentPoints.add(it.toPoint()) }

                            val a = start.latLng.toPoint()
                            val b = end.latLng.toPoint()

                            val segmentPercent =
                                (progress - start.percent) /
                                        (end.percent - start.percent)

                            val segmentDistance = end.distance - start.distance
                            val distance = segmentPercent * segmentDistance
                            val bearing = TurfMeasurement.bearing(a, b)
                            val destinationPoint =
                                TurfMeasurement.destination(a, distance.toDouble(), bearing, "meters")
                            currentPoints.add(destinationPoint)
                            break
                        }
                    }
                }

                // The growing line is posted only while the step lasts. After that, the fade loop
                // owns this source.
                if (progress <= 1f) {
                    val feature = Feature.fromGeometry(LineString.fromLngLats(currentPoints))
                    mapView.post {
                        if (stopped) return@post
                        sourceManager.setRouteFeature(feature, sourceName)
                    }
                } else {
                    cancelTimer()
                }
            } catch (e: IndexOutOfBoundsException) {
            }
        }

        private fun getPathLength(trackCoords: List<LatLng>): Float {
            var totalDistance = 0f
            for (i in 0..trackCoords.size - 2) {
                val start = trackCoords[i]
                val end = trackCoords[i + 1]
                totalDistance += TurfMeasurement.distance(start.toPoint(), end.toPoint(), "meters").toFloat()
            }
            return totalDistance
        }

        /**
         * currentCoords is set first, so any loops still scheduled for the old track stop on their
         * next frame. Growth starts on the source getOtherSourceId returns for null, and its
         * partner is emptied directly on the calling thread.
         */
        private fun restartWith(coords: List<LatLng>) {
            currentCoords = coords
            predlagStartTime = 0
            val sourcename = sourceManager.getOtherSourceId(null)

            cancelAnimation()
            sourceManager.setRouteFeature(featuresLineStringEmpty, sourceManager.getOtherSourceId(sourcename))
            startTimer(currentCoords, sourcename)
        }

        /**
         * Emptying currentCoords also stops any frame that is already queued.
         */
        fun reset() {
            currentCoords = emptyList()
            cancelTimer()
            cancelAnimation()
        }

        fun shutdown() {
            executor.shutdown()
        }

        /**
         * An empty list clears both preview sources and the marker, and the loops stop through the
         * currentCoords check. The same list does nothing, and a different list restarts the
         * cycle.
         */
        fun updateCoords(coords: List<LatLng>) {
            if (coords.isEmpty()) {
                currentCoords = coords
                MapSourceManager.predlagSourceIds.forEach { sourcename ->
                    sourceManager.setRouteFeature(featuresLineStringEmpty, sourcename)
                }

                sourceManager.setMarkerFeature(featureMultyPointEmpty)  // Сброс маркера
            } else if (coords != currentCoords) {
                restartWith(coords)
            }
        }
    }

    /**
     * Centres the point inside the padded area. When durationMS is 0, the map's default animation
     * duration is used.
     */
    fun animateCamera(map: MapLibreMap, center: LatLng, callback: MapLibreMap.CancelableCallback, durationMS: Int = 0) {
        val padding = scaledPadding
        val cameraUpdate = CameraUpdateFactory.newLatLngPadding(
            center, padding.left.toDouble(), topPadding.toDouble(), padding.right.toDouble(), bottomPadding.toDouble()
        )
        if (durationMS > 0)
            map.animateCamera(cameraUpdate, durationMS, callback)
        else map.animateCamera(cameraUpdate, callback)
    }

    /**
     * The order path task is cancelled and both scheduler threads are shut down. The other loops
     * end on their next frame through the stopped check.
     */
    fun stop() {
        stopped = true
        orderPathFeature.stopAnimation()
        predlagAutoFeature.shutdown()
    }

    /**
     * Gathers the car coordinates, the drawn route, the address points and the order track. No
     * points falls back to the district bounds, one point zooms to ZOOM_BEFORE (16) around it, and
     * more points fit padded bounds. A duration of 0 moves without animating.
     */
    fun fitCameraToMarkers(durationMS: Int = 600) {
        mapView.getMapAsync { mapLibreMap ->

            val listCoords = ArrayList<LatLng>()
            if (markerCoords.size > 0) listCoords.addAll(markerCoords)

            routePolyline?.let { listCoords.addAll(it.points) }
            addressPoints.forEach {
                listCoords.add(LatLng(it.latitude(), it.longitude()))
            }
            orderPathFeature.trackCoords.forEach { listCoords.add(it) }

            val cameraUpdate = when {
                listCoords.isEmpty() -> MapUtils.createBoundsCameraUpdate(districtBounds, 0)
                listCoords.size == 1 -> CameraUpdateFactory.newLatLngZoom(listCoords[0], ZOOM_BEFORE)

                else -> CameraUpdateFactory.newLatLngBounds(
                    LatLngBounds.Builder().run {
                        listCoords.forEach { include(it) }; build()
                    },
                    scaledPadding.left.toInt(),
                    topPadding,
                    scaledPadding.right.toInt(),
                    bottomPadding
                )
            }

            if (durationMS > 0) mapLibreMap.animateCamera(cameraUpdate, durationMS)
            else mapLibreMap.moveCamera(cameraUpdate)
        }
    }

    /**
     * Replaces all connector features with this single line.
     */
    fun showLineBetween(first: Point, second: Point) {
        val feature = buildLineFeature(first, second)
        sourceManager.setCompoundFeatures(listOf(feature))
    }

    fun resetCamera() {
        mapView.getMapAsync {
            it.moveCamera(MapUtils.createBoundsCameraUpdate(districtBounds, 0))
        }
    }

    /**
     * With a track, it animates to bounds mirrored around the address over stepDurationMillis (750
     * ms). Without one, it centres the address in 600 ms and, only if that finishes, eases out to
     * ZOOM_AFTER over 50 s.
     */
    fun animatePredlagAuto(latLngAdrFrom: LatLng, trackCoords: List<LatLng>) {
        mapView.getMapAsync {
            if (trackCoords.isNotEmpty()) {
                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                    buildBoundsAround(latLngAdrFrom, trackCoords),
                    scaledPadding.left.toInt(),
                    topPadding,
                    scaledPadding.right.toInt(),
                    bottomPadding
                )
                it.animateCamera(cameraUpdate, predlagAutoFeature.stepDurationMillis.toInt())
            } else animateCamera(
                it,
                latLngAdrFrom,
                object : MapLibreMap.CancelableCallback {
                    override fun onCancel() = Unit

                    override fun onFinish() { zoomOutToCity() }
                },
                600
            )
        }
    }

    /**
     * Adds 60 dp, converted to pixels, to every side. If that conversion gives 120 and topPadding
     * is 290, the top inset becomes 410.
     */
    fun buildCameraForBounds(bounds: LatLngBounds) = run {
        val offset = TaxiSessionManager.getInstance().dpToPx(60.0f)
        CameraUpdateFactory.newLatLngBounds(
            bounds,
            scaledPadding.left.toInt() + offset,
            topPadding + offset,
            scaledPadding.right.toInt() + offset,
            bottomPadding + offset
        )
    }

    /**
     * With more than two addresses and a non-empty track, the first and last addresses are kept
     * and each middle address is replaced by its closest track point in meters. Otherwise the
     * address points are returned unchanged. The first track point seeds the search, so distances
     * of 50, 20 and 30 pick the second point.
     */
    fun findNearestTrackPoints(addresses: List<Address>, tracklist: List<LatLng>?) : List<Point> {
        val addressesPoints = toAddressPoints(addresses)

        if (addressesPoints.size > 2 && tracklist != null && tracklist.isNotEmpty()) {
            val trackPointsList = ArrayList<Point>()
            for (adr in addressesPoints) {
                if (adr === addressesPoints.first() || adr === addressesPoints.last()) {
                    trackPointsList.add(adr)
                    continue
                }

                var shortestDistance = 0.0
                var nearestPoint: Point = tracklist.first().toPoint()
                for (trackPoint in tracklist) {
                    val tp = trackPoint.toPoint()
                    val distance = TurfMeasurement.distance(adr, tp, "meters")
                    if (distance < shortestDistance || trackPoint === tracklist.first()) {
                        shortestDistance = distance
                        nearestPoint = tp
                    }
                }
                trackPointsList.add(nearestPoint)
            }
            return trackPointsList
        }
        else return addressesPoints
    }

    fun setBottomOffset(offset: Int) {
        bottomOffset = offset
    }

    fun setTopOffset(offset: Int) {
        topOffset = offset
    }

    /**
     * Eases to zoom 13.5 over 50 000 ms.
     */
    fun zoomOutToCity() = mapView.getMapAsync {
        it.easeCamera(CameraUpdateFactory.zoomTo(ZOOM_AFTER), 50000)
    }

    /**
     * The next moveCameraToAuto skips the same-coordinate check and uses a 1000 ms camera move.
     */
    fun clearLastAutoCoord() {
        lastAutoCoord = null
    }

    /**
     * The single point replaces addressPoints, so camera fits frame it. The time value is passed
     * to the arriving icon.
     */
    fun showAddressMarker(point: Point, time: Int?) {
        addressPoints = listOf(point)
        sourceManager.setArrivingIcon(time)
        sourceManager.showAddressMarker(point)
    }

    /**
     * Rebuilds markerCoords for camera fitting, and a null coord clears it. If markerCoords is
     * non-empty and idx has state refreshed within 30 s, the animated position is kept beside
     * coord and positionTime is refreshed. State older than that is reset to coord. While
     * markerCoords is empty, only coord is stored.
     */
    fun updateAutoMarker(coord: LatLng?, idx: Int) {
        val coords = ArrayList<LatLng>()

        if (coord != null) {
            if (markerCoords.isNotEmpty()) {
                markerAutoDataMap[idx]?.let {
                    if (System.currentTimeMillis() - it.positionTime > markerStaleMillis) {
                        markerAutoDataMap[idx] = MarkerAutoData(
                            coord,
                            it.rotate,
                            System.currentTimeMillis(),
                            0f,
                            0f,
                            System.currentTimeMillis()
                        )
                    }
                    else {
                        it.positionTime = System.currentTimeMillis()
                        coords.add(it.position)
                    }
                }
            }
            coords.add(coord)
        }

        markerCoords = coords
    }

    /**
     * The previous polyline is removed on every call. A null or empty list therefore just clears
     * the route.
     */
    fun drawRoute(coords: List<LatLng>?) {
        mapView.getMapAsync { mapLibreMap ->
            routePolyline?.let {
                mapLibreMap.removePolyline(it)
                routePolyline = null
            }

            if (!coords.isNullOrEmpty()) {
                val options = PolylineOptions()
                    .addAll(coords)
                    .width(lineWidth)
                    .color(ContextCompat.getColor(mapView.context, BoolIds.routeColor))

                routePolyline = mapLibreMap.addPolyline(options)
            }
        }
    }

    /**
     * Resets the preview, every source, the car coordinates and the car markers, and sets the map
     * padding to zero. Camera updates here pass their padding explicitly.
     */
    fun initialize() {
        predlagAutoFeature.reset()
        sourceManager.clearAll()
        markerCoords = emptyList()
        clearAutoMarkers()
        mapView.getMapAsync { it.setPadding(0, 0, 0, 0) }
    }

    fun startOrderPathAnimation(coords: List<LatLng>?, addressPoints: List<Point>) =
        orderPathFeature.startOrderPath(coords, addressPoints)

    fun updatePredlagPath(coords: List<LatLng>) = predlagAutoFeature.updateCoords(coords)

    fun setCameraUpdateListener(listener: OnMapCameraUpdate?) {
        cameraUpdateListener = listener
    }

    /**
     * Reposts itself every addressMarkerDelay until a map is cached. It gives up silently when
     * isDestroyed is true or after stop().
     */
    inner class AddAddressMarkerRunnable(private val addressPointList: List<Point>) : Runnable {

        override fun run() {
            if (mapView.isDestroyed || stopped) return
            if (lazyMapLibreMap() == null) {
                mapView.postDelayed(this, addressMarkerDelay)
                return
            }

            sourceManager.setAddressPoints(addressPointList)
        }
    }

    /**
     * forced, the default, always redraws. Otherwise it redraws only when the list differs.
     * Markers are added after 500 ms and the camera is fitted immediately. The return value tells
     * whether anything was done.
     */
    fun showAddressMarkers(addressPointList: List<Point>, forced: Boolean = true): Boolean {
        val needAnimate = forced || this.addressPoints != addressPointList
        if (needAnimate) {
            this.addressPoints = addressPointList
            val addressMarkerRunnable = AddAddressMarkerRunnable(addressPointList)
            mapView.postDelayed(addressMarkerRunnable, addressMarkerDelay)
            fitCameraToMarkers()
        }

        return needAnimate
    }

    /**
     * Moves each car a smoothed step toward its latest coordinate every 10 ms and turns it at most
     * one rotationSpeed step. All cars go to MapSourceManager in a single call per frame.
     */
    inner class AnimationAutosRunnable(
        var autoInfoList: List<ParamAutoInfo>,
        var autoZoomState: AutoZoomState
    ) : Runnable {
        override fun run() {

            // Runs only while autoInfoList is the latest list given to updateAutoMarkers. On a
            // mismatch, when isDestroyed is true, or after stop(), it returns without reposting,
            // which ends the loop.
            if (lastAutoInfos != autoInfoList || mapView.isDestroyed || stopped) return

            val features = ArrayList<Feature>()

            for (autoInfo in autoInfoList) {
                val needCoord = autoInfo.coord
                val markerData = markerAutoDataMap[autoInfo.idx] ?: continue

                val currentTime = System.currentTimeMillis()
                // Elapsed ms since the car's last frame, clamped to 1–100. After a 250 ms stall, a
                // car advances as if 100 ms had passed.
                val progress = max(1L, min(100L, (currentTime - markerData.time))).toDouble()

                val latDiff = needCoord.lat - markerData.position.latitude
                val lonDiff = needCoord.lon - markerData.position.longitude

                // The target speed is the remaining difference times 1/12000 per ms, blended as
                // 0.03 × target + 0.97 × old. For a car 0.0012° behind with zero speed, the target
                // is 1e-7 °/ms and the new speed 3e-9 °/ms, so it moves 3e-8° in 10 ms.
                val targetSpeedLat = latDiff * coordScale
                val targetSpeedLon = lonDiff * coordScale

                val alpha = smoothFactor
                val newSpeedLat = targetSpeedLat * alpha + markerData.speedLat * (1 - alpha)
                val newSpeedLon = targetSpeedLon * alpha + markerData.speedLon * (1 - alpha)

                val newLatitude = markerData.position.latitude + newSpeedLat * progress
                val newLongitude = markerData.position.longitude + newSpeedLon * progress

                val position = LatLng(newLatitude, newLongitude)

                val rotate = calculateRotationStep(
                    lastRotate = markerData.rotate,
                    lastPoint = markerData.position.toPoint(),
                    newPoint = needCoord.paramPointToPoint(),
                    incRotate = rotationSpeed,
                )

                // positionTime is carried over unchanged, so animation frames never refresh
                // updateAutoMarker's staleness clock.
                markerAutoDataMap[autoInfo.idx] = MarkerAutoData(
                    position,
                    rotate,
                    currentTime,
                    newSpeedLat.toFloat(),
                    newSpeedLon.toFloat(),
                    positionTime = markerData.positionTime
                )

                val property = JsonObject()
                property.addProperty("azimuth", rotate)

                val point = Point.fromLngLat(newLongitude, newLatitude)
                val feature = Feature.fromGeometry(point, property)
                features.add(feature)
            }

            sourceManager.setAutoMarkers(features, autoZoomState)
            mapView.postDelayed(this, autosAnimationDelay)
        }
    }

    /*
    * Поворачивает маркер машины к направлению движения
    * не больше чем на incRotate за шаг
    * */
    private fun calculateRotationStep(
        lastRotate: Float,
        lastPoint: Point,
        newPoint: Point,
        incRotate: Float,
    ) : Float {
        // The heading stays at lastRotate unless the target is more than retryDelay (10) m away.
        // In that case it aims at the bearing from the drawn position to the target.
        var rotate = lastRotate
        var direction = DirectionRotation.LEFT
        val distance = TurfMeasurement.distance(lastPoint, newPoint, "meters")
        if (distance > retryDelay) {
            rotate = TurfMeasurement.bearing(lastPoint, newPoint).toFloat()
            direction = resolveRotationDirection(
                newRotate = rotate,
                currentRotate = lastRotate
            )
        }

        // Within ±incRotate of the bearing, the bearing is returned directly. Otherwise the
        // heading moves one step and wraps into −180..180. From 170 toward −175 it goes RIGHT:
        // 171, …, 180, then 181, which wraps to −179.
        val notEqual = !(lastRotate > rotate - incRotate && lastRotate < rotate + incRotate)
        if (notEqual) {
            var result = lastRotate + if (direction == DirectionRotation.RIGHT) incRotate else -incRotate
            when {
                result > 180F -> result -= 360
                result < -180F -> result += 360
            }
            rotate = result
        }

        return rotate
    }

    private fun resolveRotationDirection(
        newRotate: Float,
        currentRotate: Float
    ): DirectionRotation {
        // With equal signs, RIGHT is chosen when the new bearing is larger (current 10, new 40).
        // Across signs, RIGHT is chosen when crossing ±180 is shorter (current 170, new −175: 175
        // + 170 > 180), or when crossing 0 clockwise is shorter (current −30, new 60: 60 + 30 <
        // 180).
        var direction = DirectionRotation.LEFT

        when {
            (newRotate < 0F && currentRotate < 0F) || (newRotate > 0F && currentRotate > 0F) -> when {
                newRotate > currentRotate -> direction = DirectionRotation.RIGHT
            }

            newRotate < currentRotate -> when {
                abs(newRotate) + currentRotate > 180F -> direction = DirectionRotation.RIGHT
            }

            else -> when {
                newRotate + abs(currentRotate) < 180F -> direction = DirectionRotation.RIGHT
            }
        }
        return direction
    }

    private enum class DirectionRotation { LEFT, RIGHT }

    /**
     * position and rotate are what is drawn. time is the last animation frame and feeds the
     * progress clamp. The speeds are in degrees per ms. positionTime is set on creation and by
     * updateAutoMarker.
     */
    inner class MarkerAutoData(
        val position: LatLng,
        val rotate: Float,
        val time: Long,
        val speedLat: Float,
        val speedLon: Float,
        var positionTime: Long
    )

    /**
     * percent and distance are cumulative from the first track point.
     */
    inner class LatLngOrderPath(val latLng: LatLng, val percent: Float, val distance: Float)

    companion object {
        /**
         * Returns log2(width / (256 × 12.5) × 40 000 000 × cos(lat) / radius), using the smaller
         * view side, capped at defaultZoom. For a 1000 px side at lat 0 with a 1000 m radius, this
         * is log2(12500) ≈ 13.6. A radius of 0 gives infinity, so defaultZoom is returned.
         */
        fun calculateZoom(
            mapView: MapView, defaultZoom: Float, radius: Double, latitude: Double
        ): Float {
            val width = min(mapView.width.toDouble(), mapView.height.toDouble())
            val mapTileSize = 256 * 12.5

            val equator = 40_000_000 // m
            val numerator = width / mapTileSize * equator * cos(latitude * Math.PI / 180)

            val factorZoom = ln(numerator / radius) / ln(2.0)

            return min(factorZoom, defaultZoom.toDouble()).toFloat()
        }

        /**
         * Rebuilt from the current config's south-west and north-east corners on each read.
         */
        val districtBounds: LatLngBounds
            get() = TaxiSessionManager.getInstance().run {
                val districtInfo = settings.currentConfig.districtInfo
                LatLngBounds.Builder().run {
                    include(LatLng(districtInfo.bound_latsw, districtInfo.bound_lonsw))
                    include(LatLng(districtInfo.bound_latne, districtInfo.bound_lonne))
                    build()
                }
            }

        private const val ZOOM_AFTER = 13.5
        private const val ZOOM_BEFORE = 16.0
        private val lineWidth: Float = 5f
        /**
         * Padding in dp, scaled to pixels by scaledPadding.
         */
        private val padding = RectF(30f, 45f, 30f, 30f)
    }
}
