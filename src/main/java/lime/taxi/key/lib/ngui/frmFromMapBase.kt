/*
 * Implements a map screen where the user picks a pickup address by automatic location detection or
 * by dragging the map under a fixed crosshair. Device location updates feed an AutoDetectTask, and
 * a user drag feeds a ReverseGeocodeTask with a MapPointAddressTask fallback; all three report
 * back through onProgressDone, which drops results from tasks that are no longer current. Every
 * outcome goes through showAddress, which updates the address widget, fades the crosshair, sets
 * selectedAddress and triggers the order-parameter check. The pendingCameraMove and
 * addressResolved flags decide whether a camera move starts geocoding and whether detection keeps
 * retrying. Subclasses plug in through the open hooks onAddressSet, onSelectedAddressChanged,
 * onCenterUpdated and onLocationPermissionGranted.
 */
package lime.taxi.key.lib.ngui

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.geo.MapUtils
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.dao.Settings
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.DisplayAddress
import lime.taxi.key.lib.ngui.address.IAddressListItem
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.key.lib.ngui.address.MapAddress
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.utils.LocationSettings
import lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper
import lime.taxi.key.lib.ngui.utils.RuntimePermissionUtils
import lime.taxi.key.lib.ngui.widgets.AddressInfoFrmFromMapWidget
import lime.taxi.taxiclient.webAPIv2.SerializedEmptyAddress
import app.order.OrderManager
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import app.registration.AutoDetectTask
import app.registration.MapPointAddressTask
import app.registration.ReverseGeocodeTask
import res.DrawableIds
import app.res.StringIds
import androidx.viewbinding.ViewBinding

/**
 * Abstract base for map-based address pickers. Subclasses supply the view binding inflater; the
 * parent provides mapView, mapHolder, dataStorage, logger and runInBackground, which this class
 * uses throughout.
 */
abstract class frmFromMapBase<BINDING : ViewBinding>(bindingInflater: (
        (LayoutInflater, ViewGroup?, Boolean) -> BINDING)): AbstractBaseMapFragment<BINDING>(bindingInflater) {

    companion object {
        @JvmStatic
        protected val defaultZoom = 16.0f
        @JvmStatic
        protected val animationDuration = 1500
    }

    protected lateinit var llAddressInfoWidget: AddressInfoFrmFromMapWidget
    private lateinit var ivCurrentFromMap: ImageView
    /**
     * Set in onMapReady and cleared in onDestroyView, so callers null-check it before animating
     * the camera.
     */
    protected var map: MapLibreMap? = null
        private set
    // the user moved the map, the address under the crosshair has to be resolved
    private var pendingCameraMove = false
    /**
     * Once true, detection results are ignored and no retry is posted. A map touch also sets it,
     * so the user's own choice is not overwritten by a late detection.
     */
    protected var addressResolved = false // адрес определен
    protected var markersHelper: MapWithMarkersHelper? = null
        private set
    private var locationManager: LocationManager? = null
    private var currentAddress: Address? = null
    private var fadeAnimator: ValueAnimator? = null
    /**
     * Address.NULL_ADDRESS means nothing is selected. It changes only inside showAddress, and
     * every change is reported to onSelectedAddressChanged.
     */
    protected var selectedAddress: Address = Address.NULL_ADDRESS
        private set
    /**
     * Each id holds the value returned by runInBackground for the latest task of that kind.
     * onProgressDone compares against it, so results from older tasks are dropped.
     */
    private var detectTaskId = -999
    private var reverseTaskId = -999
    private var geocodeTaskId = -999
    /**
     * Carries only the 3000 ms detection retries. onPause and onStop clear it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Lazy, and needs an attached activity on first use.
     */
    private val locationSettings by lazy { LocationSettings(requireActivity(), this) }
    protected val addressProvider: AddressProvider by lazy { dataStorage.settings.addressProvider }
    /**
     * Kept as fields so the same listener instances are passed when registering in onViewCreated
     * and when unregistering in onDestroyView().
     */
    private val cameraMoveListener = MapView.OnCameraDidChangeListener { _ -> scheduleCenterUpdate() }
    private val cameraMoveStartListener = MapView.OnCameraWillChangeListener { cancelCenterUpdate() }

    /**
     * Both lines are empty, so while searching the widget shows blank text and the progress bar is
     * the only cue. showItem does not use the icon.
     */
    private val searching: IAddressListItem by lazy { getIAddressListItemImpl(DrawableIds.searchingIcon, "", "") }
    protected val notFound: IAddressListItem by lazy { getIAddressListItemImpl(DrawableIds.noAddressIcon, getString(StringIds.addressUnknownTitle), getString(StringIds.addressNotFoundHint)) }
    private val notSupported: IAddressListItem by lazy { getIAddressListItemImpl(DrawableIds.noAddressIcon, getString(StringIds.addressUnknownTitle), getString(StringIds.addressNotSupportedHint)) }
    /**
     * Shown when neither reverse geocoding nor point geocoding found anything. showAddress
     * recognises it by identity (===), which is why clone returns this. getStoreSerialized throws,
     * so it must never be stored.
     */
    private val NOT_SUPPORTED_ADDRESS =
            object : Address() {
                override fun getStoreSerialized(): Nothing = throw IllegalStateException()

                override fun isNull(): Boolean = true

                override fun clone() = this

                override fun getPoint(): Nothing? = null

                override fun toSerialized(): SerializedEmptyAddress {
                    return SerializedEmptyAddress()
                }

                override fun toString(): String {
                    return "NotSupportedAddress: []"
                }

                override fun getDisplay(): DisplayAddress {
                    return DisplayAddress(DrawableIds.notSupportedIcon, "", getString(StringIds.addressUnknownTitle), getString(StringIds.addressNotSupportedHint), "")
                }
            }

    /**
     * Builds a lightweight list item. showItem reads only its first and second lines.
     */
    private fun getIAddressListItemImpl(iconId: Int, firstLine: String, secondLine: String, headerLine: String = ""): IAddressListItem =
            object : IAddressListItem {
                override fun getIcon(): Int? = iconId
                override fun getHeaderLine(): String = headerLine
                override fun getFirstLine(): String = firstLine
                override fun getSecondLine(): String = secondLine
            }

    /**
     * Fades the crosshair from opaque to invisible in 250 ms and then hides it. It is used when a
     * search starts.
     */
    private val animSearchAdrStart by lazy {
        ValueAnimator.ofFloat(1f, 0f).also {
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mapHolder.crosshairIcon.visibility = View.GONE
                }
            })
            it.duration = 250
            it.addUpdateListener { animation: ValueAnimator -> mapHolder.crosshairIcon.alpha = animation.animatedValue as Float }
        }
    }

    /**
     * Makes the crosshair visible at animation start and fades it in over 500 ms. It is used when
     * a result arrives.
     */
    private val animSearchAdrEnd by lazy {
        ValueAnimator.ofFloat(0f, 1f).also {
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(p0: Animator) {
                    mapHolder.crosshairIcon.visibility = View.VISIBLE
                }
            })
            it.duration = 500
            it.addUpdateListener { animation: ValueAnimator -> mapHolder.crosshairIcon.alpha = animation.animatedValue as Float }
        }
    }

    /**
     * Carries only the 300 ms debounced center update, so cancelCenterUpdate can clear it without
     * touching other callbacks.
     */
    private val cameraHandler = Handler(Looper.getMainLooper())
    /**
     * Carries only the repeating order check, kept apart so clearing it leaves the other handlers
     * alone.
     */
    private val orderCheckHandler = Handler(Looper.getMainLooper())

    private fun initMapCamera(map: MapLibreMap, isInitStyle: Boolean) {
        // Run after a style is loaded or found. The camera is positioned before the zoom limit and
        // UI controls are applied.
        defaultAddressMarkerAndPosition(isInitStyle)

        map.setMaxZoomPreference(17.0)
        MapUtils.disableUiControls(map.uiSettings)
    }

    protected fun getComposingOrderData(): ComposingOrderData {
        return dataStorage.appStateHolder.composingOrderData
    }

    /**
     * The host activity must be a frmRedirect; the cast fails otherwise.
     */
    protected fun navigateToRedirect(backStackTag: String) {
        (requireActivity() as frmRedirect).ensureFragmentPushed(backStackTag)
    }

    protected fun setPendingCameraMove(pending: Boolean) {
        pendingCameraMove = pending
    }

    /**
     * Lets subclasses reset the remembered address so the next showAddress call redraws even when
     * the address is equal.
     */
    protected fun setCurrentAddress(address: Address?) {
        currentAddress = address
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result for request 1000 restarts the location flow.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            requestLocation()
        }
    }

    /**
     * Asks for the permission if it is missing but does not wait for the answer before continuing.
     * Detection only starts when AutoDetectTask reports location as available; otherwise the
     * location settings resolution is offered.
     */
    protected fun requestLocation() {
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    201)
        }

        logger.checkMainThread()
        if (!AutoDetectTask.isLocationAvailable()) {
            // Some location are disabled, prompt to resolve
            locationSettings.checkAndResolve()
        } else {
            // Start location detection
            addressResolved = false
            showAddress(null) // initially search
            startLocationDetection()
        }
    }

    // show address with animation
    protected fun showAddress(newAddr: Address?) {
        // Uses equality, not identity. Showing the same address twice, or null twice, does
        // nothing, so repeated searching calls during a drag do not restart the fade.
        if (newAddr != currentAddress) {
            // keep current address
            currentAddress = newAddr
            // Ends any running fade so its final alpha is applied before the other fade starts,
            // and two animators never write the crosshair alpha at once.
            fadeAnimator?.end()

            var secondLineOrgsField : String?
            if (newAddr is LimeAddress) {
                secondLineOrgsField = newAddr.addressInfo.secondLineOrgs
            } else {
                secondLineOrgsField = null
            }

            // select animator
            var item: IAddressListItem
            // Null means searching. The selection is cleared, the progress bar appears and the
            // crosshair fades out.
            if (newAddr == null) {
                selectedAddress = Address.NULL_ADDRESS
                onSelectedAddressChanged(selectedAddress)
                item = searching
                mapHolder.progressBar.visibility = View.VISIBLE
                fadeAnimator = animSearchAdrStart
                fadeAnimator?.start()
            } else {
                mapHolder.progressBar.visibility = View.GONE
                fadeAnimator = animSearchAdrEnd
                fadeAnimator?.start()
                // Both sentinels clear the selection and return early, so onAddressSet and
                // checkOrderParams run only for a real address.
                if (newAddr === NOT_SUPPORTED_ADDRESS) {
                    selectedAddress = Address.NULL_ADDRESS
                    onSelectedAddressChanged(selectedAddress)
                    showItem(notSupported)
                    return
                } else if (newAddr === Address.NULL_ADDRESS) {
                    selectedAddress = Address.NULL_ADDRESS
                    onSelectedAddressChanged(selectedAddress)
                    showItem(notFound)
                    return
                } else {
                    addressResolved = true
                    selectedAddress = newAddr
                    onSelectedAddressChanged(selectedAddress)
                    onAddressSet()
                    checkOrderParams()
                }
                // A map point address with no first line is shown through the generic path at the
                // end, with an empty first line and its second line.
                if ((newAddr is MapAddress) &&
                        TextUtils.isEmpty(selectedAddress.display.firstLine))
                {
                    item = DisplayAddress(selectedAddress.display.icon,
                            "",
                            selectedAddress.display.secondLine,
                            "",
                            selectedAddress.display.value)
                } else {
                    item = selectedAddress.display
                    showItem(item)
                    // secondLineOrgsField is non-empty only when newAddr is a LimeAddress, so the
                    // cast is reached only for that type. For example, a secondLineOrgs of
                    // "Station, Hall B" that differs from secondLine replaces the second line.
                    if (!TextUtils.isEmpty(secondLineOrgsField) &&
                            secondLineOrgsField != (newAddr as LimeAddress).addressInfo.secondLine)
                    {
                        llAddressInfoWidget.setAddressLines(selectedAddress.display.firstLine ?: "", requireNotNull(secondLineOrgsField))
                        return
                    }
                    llAddressInfoWidget.setAddressLines(selectedAddress.display.firstLine ?: "",
                            selectedAddress.display.secondLine ?: "")
                    return
                }
            }
            showItem(item)
        }
    }

    /**
     * Called after a real address becomes selected, before the order check.
     */
    protected open fun onAddressSet() {

    }

    /**
     * Called on every selection change, including resets to Address.NULL_ADDRESS.
     */
    protected open fun onSelectedAddressChanged(address: Address) {

    }
    override fun onDestroyView() {
        super.onDestroyView()
        markersHelper?.stop()
        markersHelper = null
        map = null

        // clean up UI elements
        mapView.setOnTouchListener(null)
        // Removal needs the same listener instances that were added in onViewCreated.
        mapView.removeOnCameraDidChangeListener(cameraMoveListener)
        mapView.removeOnCameraWillChangeListener(cameraMoveStartListener)
        llAddressInfoWidget.visibility = View.GONE
        ivCurrentFromMap.visibility = View.GONE
        fadeAnimator?.end()
        // Fades may have left the crosshair transparent, so alpha is restored to 1 for the next
        // view.
        mapHolder.crosshairIcon.apply {
            alpha = 1f
            visibility = View.GONE
        }
        mapHolder.progressBar.visibility = View.GONE
    }

    protected fun showItem(item: IAddressListItem) {
        // Null lines become empty strings. The icon and header of the item are not shown here.
        llAddressInfoWidget.setAddressLines(item.firstLine ?: "", item.secondLine ?: "")
    }

    override fun onPause() {
        super.onPause()
        // Drops pending detection retries. Retries stay stopped until something calls
        // startLocationDetection again.
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun onAddressDetected(detectingTask: AutoDetectTask) {
        logger.checkMainThread()
        // Drops any pending center update so a debounced geocode cannot replace the detection
        // result.
        cancelCenterUpdate()
        if (addressResolved) {
            return
        }
        when (detectingTask.state) {
            // An address was found, so retries stop and the camera animates to it.
            // pendingCameraMove is cleared first so this move does not start reverse geocoding.
            AutoDetectTask.DetectState.FOUND_ADDRESS_EXACT,
            AutoDetectTask.DetectState.FOUND_ADDRESS_NEAREST -> {
                addressResolved = true
                showAddress(detectingTask.address)
                val point = detectingTask.address.point
                if (map != null && point != null) {
                    val p = point
                    pendingCameraMove = false
                    map?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(p.lat, p.lon), defaultZoom.toDouble()), animationDuration)
                }
            }
            // Only a position was found. The "not found" item is shown and the camera zooms to the
            // position, with the zoom computed from the fix accuracy; addressResolved stays false,
            // so another detection is scheduled below.
            AutoDetectTask.DetectState.FOUND_LOCATION -> {
                val location = dataStorage.lastLocation
                if (map != null && location != null) {
                    showAddress(Address.NULL_ADDRESS)
                    pendingCameraMove = false
                    val zoom = MapWithMarkersHelper.calculateZoom(mapView, defaultZoom, location.accuracy.toDouble(), location.latitude)
                    map?.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), zoom.toDouble()), animationDuration)
                }
            }
            // No coordinates: the "not found" item is shown and detection is retried.
            AutoDetectTask.DetectState.FAIL_NO_COORD -> {
                showAddress(Address.NULL_ADDRESS)
            }
            AutoDetectTask.DetectState.FAIL_NO_PROVIDER -> {
                // No provider is available, so retries stop and the newest history entry is used
                // if there is one. With empty history, Address.NULL_ADDRESS shows the "not found"
                // item.
                addressResolved = true
                // try to load address from address history
                Thread {
                    // load last address if address history is available
                    var addr: Address = Address.NULL_ADDRESS
                    // Disk access runs off the main thread. The result is posted back because
                    // showAddress touches views; if the fragment has no activity by then, nothing
                    // is shown.
                    if (AddressHistoryProvider.getInstance().loadHistory().size > 0) {
                        val list = AddressHistoryProvider.getInstance().loadHistory()
                        addr = list.first().address
                    }

                    // cannot handle result on background thread!
                    activity?.runOnUiThread {
                        showAddress(addr)
                    }
                }.start()
            }
            else -> {}
        }
        // Retries detection every 3000 ms until resolved. The callback also checks isStarted(),
        // and onPause() and onStop() remove pending retries.
        if (!addressResolved) {
            mainHandler.postDelayed({
                if (addressResolved == false && isStarted()) {
                    startLocationDetection()
                }
            }, 3000)
        }
    }

    /**
     * The first step after a drag. A found address is shown and the camera centers on it;
     * otherwise a MapPointAddressTask for the same location is started, and its result is handled
     * in onProgressDone.
     */
    private fun onReverseGeocoded(task: ReverseGeocodeTask) {
        val addr = task.address
        if (addr !== Address.NULL_ADDRESS) {
            // address found
            showAddress(addr)
            val point = task.address.point
            if (map != null && point != null) {
                // The recentering fires camera change events. Keeping pendingCameraMove false
                // stops them from starting another geocode.
                pendingCameraMove = false // do not move camera on address
                map?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(point.lat, point.lon)))
            }
        } else {
            // do geocoding
            geocodeTaskId = runInBackground(MapPointAddressTask(task.location))
        }
    }

    private fun onMapTouch(v: View, me: MotionEvent): Boolean {
        // Returning false lets the map still handle the gesture. A drag shows searching and
        // cancels any pending update; lifting the finger arms pendingCameraMove and starts the 300
        // ms debounce.
        addressResolved = true // user wants to set address himself
        when (me.action) {
            MotionEvent.ACTION_MOVE -> {
                cancelCenterUpdate()
                showAddress(null) // initially search
            }
            MotionEvent.ACTION_UP -> {
                pendingCameraMove = true
                scheduleCenterUpdate()
            }
        }
        return false
    }

    private fun onMapReady(mapView: MapView, map: MapLibreMap) {
        try {
            this.map = map
            // An existing style is reused, as when the view is recreated over a map that kept its
            // style. A fresh style positions the camera by jumping instead of animating.
            if (map.style == null) { // load style only if none is set yet
                map.setStyle(mapView.resources.getString(StringIds.mapStyleUrl)) { style: Style ->
                    initMapCamera(
                        map,
                        true
                    )
                }
            } else {
                initMapCamera(map, false)
            }
        } catch (e: IllegalStateException) {
        }
    }

    private fun hasPermission(permission: String?): Boolean {
        return RuntimePermissionUtils.getInstance().isGranted(requireContext(), permission)
    }

    private fun requestPermission(permission: String?, requestCode: Int) {
        RuntimePermissionUtils.getInstance().requestFragmentPermission(this, permission, requestCode)
    }

    /**
     * Called from onResume and after each real address is selected.
     */
    private fun checkOrderParams() {
        logger.checkMainThread()
        // Repeats every 6000 ms while isResumed holds and the state is an OrderManager. Removing
        // callbacks first keeps at most one pending repeat, even when called from several places.
        if (isResumed && dataStorage.appStateHolder.currentState is OrderManager) {
            orderCheckHandler.removeCallbacksAndMessages(null)
            getComposingOrderData().checkOrderParamsAsync()
            orderCheckHandler.postDelayed({
                if (isResumed) {
                    checkOrderParams()
                }
            }, 6000)
        }
    }

    /**
     * Runs only when a user drag has armed pendingCameraMove and the map exists. The flag is
     * cleared before the task starts, so camera moves that follow do not queue another geocode.
     */
    private fun reverseGeocodeCenter() {
        if (pendingCameraMove == false) {
            // Not selecting from map
            return
        }
        if (map == null) {
            // Map not yet created
            return
        }

        // do reverse geocoding
        logger.checkMainThread()
        pendingCameraMove = false
        map?.apply {
            val pos = cameraPosition.target
            if (pos != null) {
                val metersPerPixel = projection.getMetersPerPixelAtLatitude(pos.latitude)
                // The search radius in km is a quarter of the visible map width, with
                // Settings.CLOSEST_RANGE_SEARCH_KM as the lower bound. For example, 1080 px at 2.0
                // m/px gives 2160 m, and 2160 / 4000 = 0.54 km, used unless the constant is
                // larger.
                val orgRadius = Math.max(mapView.width.toDouble() * metersPerPixel / 4000.0,
                        Settings.CLOSEST_RANGE_SEARCH_KM)
                reverseTaskId = runInBackground(ReverseGeocodeTask(pos, orgRadius))
            } else {
                showAddress(Address.NULL_ADDRESS)
            }
        }
    }

    /**
     * The camera listener calls this for each camera change. Every call cancels and re-posts, so
     * geocoding runs 300 ms after the last change, and only while pendingCameraMove is set.
     */
    private fun scheduleCenterUpdate() {
        cancelCenterUpdate()
        if (!pendingCameraMove) {
            // Base selection in progress
            return
        }
        showAddress(null) // initially search
        cameraHandler.postDelayed({
            if (isStarted()) {
                reverseGeocodeCenter()
            }
            // The hook runs after every debounce, even when the fragment is stopped and no geocode
            // was started.
            onCenterUpdated()
        }, 300)
    }

    protected open fun onCenterUpdated() {

    }

    private fun cancelCenterUpdate() {
        cameraHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Cancels a pending center update, refreshes location updates so the task can use a fresh fix,
     * and records the task id for onProgressDone.
     */
    protected fun startLocationDetection() {
        logger.checkMainThread()
        cancelCenterUpdate()
        startLocationUpdates()
        detectTaskId = runInBackground(AutoDetectTask())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // 201 matches the code used in requestLocation and onStart. The location manager is
        // obtained only when the permission is granted.
        if (requestCode == 201) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationManager = ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                startLocationUpdates()
            }
            // Called whether or not the permission was granted.
            onLocationPermissionGranted()
        }
    }
    
    protected open fun onLocationPermissionGranted() {
        
    }

    override fun onResume() {
        super.onResume()
        // start position updates
        var needResolve = !startLocationUpdates()
        if (needResolve) {
            // if requested location but no result obtains, display location selection dialog
            val time = System.currentTimeMillis()
            // 6 * 3600 * 1000 = 21,600,000 ms, so the settings prompt appears at most once every
            // six hours. The time is saved in settings, so the limit also holds across restarts.
            if (time - dataStorage.settings.lastShowGeoWarningTime > 6 * 3600 * 1000) {
                dataStorage.settings.lastShowGeoWarningTime = time
                locationSettings.checkAndResolve()
            }
        }
        checkOrderParams()
    }

    // Starts location updates
    protected fun startLocationUpdates(): Boolean {
        logger.checkMainThread()
        var lastLocation: Location? = null
        var locationAvailable = false
        locationManager?.let {
            if (it.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                it.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, dataStorage.locationListener)
                lastLocation = it.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                locationAvailable = true
            }
            if (it.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                it.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f,
                        dataStorage.locationListener)
                locationAvailable = true
                // A GPS last-known fix replaces the network one when present. A null result is
                // passed on unchanged when neither provider has a fix.
                val gpsLocation = it.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                if (gpsLocation != null) {
                    lastLocation = gpsLocation
                }
            }
            dataStorage.updateLastKnownLocation(lastLocation)
        }
        return locationAvailable
    }

    override fun onStart() {
        super.onStart()
        // With the permission already granted, the manager is obtained and the hook runs. Without
        // it, the answer arrives in onRequestPermissionsResult.
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationManager = ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            onLocationPermissionGranted()
        }
        else
        {
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 201)
        }
    }

    override fun onStop() {
        super.onStop()
        mainHandler.removeCallbacksAndMessages(null)
        // Unregisters the listener that startLocationUpdates added, so updates stop while the
        // fragment is not visible.
        stopLocationUpdates()
    }

    private fun stopLocationUpdates() {
        locationManager?.removeUpdates(dataStorage.locationListener)
    }

    /**
     * Centers on the selected address if it has a point, otherwise lets the markers helper reset
     * the camera. pendingCameraMove is cleared so this move does not start reverse geocoding.
     * isInitStyle jumps straight there right after a style loads; otherwise the camera animates.
     */
    protected open fun defaultAddressMarkerAndPosition(isInitStyle: Boolean = false) {
        val point = selectedAddress.point
        if (point != null) {
            mapView.getMapAsync { map: MapLibreMap ->
                pendingCameraMove = false
                if (isInitStyle) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(point.lat, point.lon), defaultZoom.toDouble()))
                } else {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            LatLng(point.lat, point.lon), defaultZoom.toDouble()), animationDuration)
                }
            }
        } else {
            pendingCameraMove = false
            markersHelper?.resetCamera()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        llAddressInfoWidget = mapHolder.addressInfoWidget
        llAddressInfoWidget.setVisibility(View.VISIBLE)
        ivCurrentFromMap = mapHolder.myLocationButton
        ivCurrentFromMap.visibility = View.VISIBLE
        mapHolder.crosshairIcon.visibility = View.VISIBLE
        mapView.let {
            it.setOnTouchListener { v: View, me: MotionEvent ->
                onMapTouch(
                    v,
                    me
                )
            }
            it.addOnCameraDidChangeListener(cameraMoveListener)
            it.addOnCameraWillChangeListener(cameraMoveStartListener)
            // Created before getMapAsync, because initMapCamera may call resetCamera on it once
            // the map is ready.
            markersHelper = lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper(it)
            it.getMapAsync { map: MapLibreMap -> onMapReady(it, map) }
        }
    }

    override fun onProgressDone(taskId: Int, task: Runnable) {
        // Results that arrive after the fragment is detached are ignored. Each branch needs both
        // the task type and the latest stored id, so stale tasks are skipped.
        if (!isAdded) return
        if (task is AutoDetectTask && taskId == detectTaskId) {
            onAddressDetected(task)
        }
        if (task is ReverseGeocodeTask && taskId == reverseTaskId) {
            onReverseGeocoded(task)
        }
        // This is the last geocoding step. If it also finds nothing, the "not supported" address
        // is shown.
        if (task is MapPointAddressTask && taskId == geocodeTaskId) {
            val addr = task.address
            if (addr !== Address.NULL_ADDRESS) {
                // address found
                showAddress(addr)
                val point = task.address.point
                if (map != null && point != null) {
                    pendingCameraMove = false // do not move camera on address
                    map?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(point.lat, point.lon)))
                }
            } else {
                showAddress(NOT_SUPPORTED_ADDRESS)
            }
        }
        // The parent always receives the result, whether or not one of the branches here handled
        // it.
        super.onProgressDone(taskId, task)
    }


}
