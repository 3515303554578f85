/*
 * Lets the user pick an address on a map for one slot of the order being composed, named by
 * searchAddressIdent, or for a favorite when that ident is "ident_favorite". newInstance packs the
 * back stack tag, the ident and the comment flag into one Serializable argument, and onCreateView
 * unpacks it, so the fragment must be built through newInstance. Confirming goes from
 * confirmSelection to confirmAddress, then either to a comment screen whose result comes back
 * through onActivityResult with code 3002, or straight to applySelectedAddress. That step saves to
 * history and the order, or to favorites, and ends in returnToRedirect. EventBus handlers refresh
 * nearby cars when the order changes and save a favorite on request.
 */
package lime.taxi.key.lib.ngui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ActionBarBinding as FrmchooseonmapBinding
import de.greenrobot.event.EventBus
import java.io.Serializable
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.HistoryAddressRec
import lime.taxi.key.lib.ngui.address.NullAddress
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider
import lime.taxi.key.lib.ngui.suggest.SearchModeOne
import lime.taxi.key.lib.ngui.suggest.comment.frmAddressComment
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.taxiclient.webAPIv2.ParamAutoInfo
import lime.taxi.taxiclient.webAPIv2.ParamPoint
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import app.res.StringIds
import app.registration.AddressHistoryTask

class frmChooseOnMap : frmFromMapBase<FrmchooseonmapBinding>(FrmchooseonmapBinding::inflate) {

    /**
     * Back stack entry that returnToRedirect asks the host activity to show; it is set only in
     * onCreateView, so reading it earlier throws.
     */
    private lateinit var backStackTag: String
    private var searchAddressIdent: String? = null
    private var isNeedComment = false
    private var nearestAutos: List<ParamAutoInfo>? = null

    private class FragmentParam(
        val backStackTag: String,
        val searchAddressIdent: String,
        val needComment: Boolean
    ) : Serializable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val res = super.onCreateView(inflater, container, savedInstanceState)
        val args = arguments
        // A missing or null "param" argument throws, so the fragment cannot run without the bundle
        // that newInstance builds.
        if (args != null && args.containsKey("param")) {
            val params = args["param"] as FragmentParam?
            if (params == null) {
                throw IllegalStateException("params is null")
            }
            this.backStackTag = params.backStackTag
            this.searchAddressIdent = params.searchAddressIdent
            this.isNeedComment = params.needComment
        } else {
            throw IllegalStateException("params not found")
        }
        return res
    }

    override fun defaultAddressMarkerAndPosition(isInitStyle: Boolean) {
        // The favorite ident has no slot in the composing order, so it and a null ident skip the
        // lookup and fall back to the last location.
        val currentItem = if (this.searchAddressIdent != null && this.searchAddressIdent != "ident_favorite") {
            dataStorage.appStateHolder.composingOrderData.getAddressByIdent(searchAddressIdent)
        } else {
            null
        }

        var point = currentItem?.address?.point
        // Camera target order: the slot's saved point first, then the device's last location; with
        // neither, the pending move is cleared and the markers helper resets the camera.
        if (point == null) {
            val lastLocation = dataStorage.lastLocation
            if (lastLocation != null) {
                point = ParamPoint(
                    lastLocation.latitude, lastLocation.longitude
                )
            }
        }
        if (point != null) {
            val edPoint = point
            // The point is copied into a val so the lambda captures a non-null value; the move
            // runs once the map is ready.
            mapView.getMapAsync { map: MapLibreMap -> moveCameraToPoint(this, edPoint, map) }
        } else {
            setPendingCameraMove(false)
            val markersHelper = markersHelper
            markersHelper?.resetCamera()
        }
    }

    override fun onResume() {
        super.onResume()

        // The slot's address is read again on every resume, so the map shows changes made while
        // the fragment was paused.
        val curItem = if (searchAddressIdent != null && searchAddressIdent != "ident_favorite") {
            dataStorage.appStateHolder.composingOrderData.getAddressByIdent(searchAddressIdent)?.address
        } else {
            null
        }

        if (curItem !is NullAddress) {
            showAddress(curItem)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The camera starts on the user and the pending flag is cleared at once;
        // defaultAddressMarkerAndPosition may later move it to the slot's point.
        mapHolder.moveCameraToUser()
        setPendingCameraMove(false)

        val fbCurrentLocation = binding.fab
        fbCurrentLocation.setOnClickListenerWithDebounce { requestLocation() }
        showItem(notFound)

        val btnChoose = binding.cancelButton
        btnChoose.setOnClickListenerWithDebounce { confirmSelection() }
        runInBackground(AddressHistoryTask())
    }

    /**
     * Saves the address currently held by the address provider as a favorite when this event is
     * posted.
     */
    fun onEventMainThread(event: EventAddFavoriteAddress?) {
        saveFavoriteAddress(this.addressProvider.address)
    }

    fun onEventMainThread(event: ComposingOrderData.ComposingOrderChangedEvent) {
        updateNearestAutos()
    }

    private fun confirmSelection() {
        val selectedAddress = this.selectedAddress
        // Compared by identity with the shared EMPTY instance; with nothing chosen a snackbar
        // appears and the map stays open.
        if (selectedAddress === Address.EMPTY) {
            SnackbarUtils.showSnackbar(view, getString(StringIds.addressNotChosen))
            return
        }
        confirmAddress(selectedAddress)
    }

    private fun saveAddressHistory(address: Address) {
        AddressHistoryProvider.getInstance().updateHistory(HistoryAddressRec(address))
        // The chosen address goes both into the history list and into the order slot named by
        // searchAddressIdent.
        dataStorage.appStateHolder.composingOrderData.setAddressByIdent(address, searchAddressIdent)
    }

    private fun confirmAddress(address: Address) {
        this.addressResolved = true

        // When the provider reports that the address needs a comment, given isNeedComment, a
        // comment screen opens instead of finishing here.
        if (this.addressProvider.isValidAddress(address, this.isNeedComment)) {
            //перейти к выбору комментария к адресу
            val provider = this.addressProvider
            val backStackTag = this.backStackTag
            // The non-null assertion holds because newInstance always passes a non-null ident.
            val addressFragment = provider.createFragment(backStackTag, SearchModeOne(this.searchAddressIdent!!), false, true)
            if (addressFragment is frmAddressComment) {
                // Request code 3002 routes the comment screen's result back to onActivityResult,
                // which then calls applySelectedAddress.
                addressFragment.setTargetFragment(this, 3002)
            }
            this.replaceFragment(addressFragment)
        } else {
            //адрес выбран без комментария
            applySelectedAddress()
        }
    }

    private fun applySelectedAddress() {
        // Favorites are stored separately and are never written into the order.
        if (this.searchAddressIdent == "ident_favorite") {
            saveFavoriteAddress(this.addressProvider.address)
        } else {
            val adr = this.addressProvider.address
            this.saveAddressHistory(adr)
            this.returnToRedirect()
        }
    }

    /**
     * There are three outcomes: with no address it returns at once; with a comment it stores a
     * favorite history record, clears the provider and returns; without a comment it keeps the
     * address in the provider and opens a description screen to get one.
     */
    private fun saveFavoriteAddress(adr: Address?) {
        val comment = addressProvider.comment
        if (adr == null) {
            returnToRedirect()
        } else if (comment != null) {
            AddressHistoryProvider.getInstance().updateHistory(HistoryAddressRec(adr, comment, true))
            addressProvider.clear()
            returnToRedirect()
        } else {
            addressProvider.setAddress(adr)
            replaceFragment(
                frmAddressDescription.newInstance("favorite_address")
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3002) {
            this.applySelectedAddress()
        }
    }

    private fun returnToRedirect() {
        // Static refs are cleared before the back stack entry is pushed; the update events come
        // last, and the sticky one still reaches a map screen that subscribes later.
        frmRedirect.clearStaticRefs()
        val redirect = requireActivity() as frmRedirect
        redirect.ensureFragmentPushed(backStackTag)
        EventBus.getDefault().post(EventUpdateDisplay(true))
        EventBus.getDefault().postSticky(frmFromMap.EventUpdateDisplayFromMap(true))
    }

    private fun updateNearestAutos() {
        val ws = getComposingOrderData().respCheckOrder
        if (ws != null) {
            val newNearestAutos = ws.nearestAutos
            // Markers are redrawn only when a different list instance arrives; the reference is
            // stored even when null, so a later list counts as new.
            if (newNearestAutos != null && nearestAutos !== newNearestAutos && ws.nearestAutos != null) {
                val helper = this.markersHelper
                helper?.updateAutos(ws.nearestAutos)
            }
            nearestAutos = newNearestAutos
        }
    }

    companion object {

        /**
         * The three values travel in the arguments bundle as one Serializable, so they survive
         * fragment recreation.
         */
        fun newInstance(backStackTag: String, searchAddressIdent: String, isNeedComment: Boolean): frmChooseOnMap {
            val fragmentParam = FragmentParam(backStackTag, searchAddressIdent, isNeedComment)
            val bundle = Bundle()
            bundle.putSerializable("param", fragmentParam)
            val fragment = frmChooseOnMap()
            fragment.arguments = bundle
            return fragment
        }

        private fun moveCameraToPoint(owner: frmChooseOnMap, point: ParamPoint, map: MapLibreMap) {
            // Clears the pending flag, then moves the camera at once, without animation, to the
            // point at the shared default zoom.
            owner.setPendingCameraMove(false)
            val center = LatLng(point.lat, point.lon)
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, frmFromMapBase.defaultZoom.toDouble())
            map.moveCamera(cameraUpdate)
        }
    }
}
