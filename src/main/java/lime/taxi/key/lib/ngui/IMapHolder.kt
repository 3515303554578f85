package lime.taxi.key.lib.ngui

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.google.android.material.floatingactionbutton.FloatingActionButton

import lime.taxi.key.lib.ngui.widgets.ActiveOrdersWidget
import lime.taxi.key.lib.ngui.widgets.AddressInfoFrmFromMapWidget

import org.maplibre.android.maps.MapView

/**
 * Every getter except getProgressBar may return null, so callers must check before using the map
 * or its overlay views.
 */
interface IMapHolder {

	fun getProgressBar(): ProgressBar

	fun getMap(): MapView?

	fun getMyLocationButton(): ImageView?

	fun getFabButton(): FloatingActionButton?

	fun getCrosshairIcon(): ImageView?

	fun getTopContainer(): FrameLayout?

	fun getBottomContainer(): FrameLayout?

	fun getActiveOrdersWidget(): ActiveOrdersWidget?

	fun getCenterMarker(): ImageView?

	fun getPinIcon(): ImageView?

	fun getAddressInfoWidget(): AddressInfoFrmFromMapWidget?

	fun refreshMap()

	fun moveCameraToUser()
}
