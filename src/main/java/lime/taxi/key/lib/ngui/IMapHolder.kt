/*
 * Lets screens reach the map, its camera and overlays without depending on the concrete activity.
 * refreshMap and moveCameraToUser are the two actions; the rest are views.
 */
package lime.taxi.key.lib.ngui

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.google.android.material.floatingactionbutton.FloatingActionButton

import lime.taxi.key.lib.ngui.widgets.ActiveOrdersWidget
import lime.taxi.key.lib.ngui.widgets.AddressInfoFrmFromMapWidget

import org.maplibre.android.maps.MapView

/**
 * The host activity's shared map and its overlay views.
 */
interface IMapHolder {

	val progressBar: ProgressBar

	/**
	 * MapLibre map view; the camera helper below moves it.
	 */
	val map: MapView

	val myLocationButton: ImageView

	val fabButton: FloatingActionButton

	val crosshairIcon: ImageView

	val topContainer: FrameLayout

	val bottomContainer: FrameLayout

	val activeOrdersWidget: ActiveOrdersWidget

	val centerMarker: ImageView

	val pinIcon: ImageView

	val addressInfoWidget: AddressInfoFrmFromMapWidget

	fun refreshMap()

	fun moveCameraToUser()
}
