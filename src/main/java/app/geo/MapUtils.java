/*
 * Helpers for a MapLibre map: switching off UI controls, a device-dependent teardown call, and a
 * camera update that fits a bounds box inside the view with per-side pixel padding.
 * BoundsCameraUpdate projects the bounds' corners to the screen and picks the scale that fits them
 * into the padded area. It then widens the box by the padding so the center shifts away from the
 * more padded sides. Its y values are measured up from the bottom edge and flipped back before
 * unprojecting.
 */
package app.geo;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdate;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Projection;
import org.maplibre.android.maps.UiSettings;
import org.maplibre.android.utils.MathUtils;

public abstract class MapUtils
{
	/**
	 * Compared with Build.DEVICE by exact, case-sensitive match through problemDeviceSet.
	 */
	static String[] problemDevices = new String[] { "ville", "villec2", "ASUS_Z007", "ASUS_Z00D", "msm8x25q_i2", "C1905", "arubaslim",
	    				"E5823", "u0", "P731A20", "t03g", "vivo", "LT26w", "vee7ds", "delos3geur", "cp3dug", "ST26i", "Fly",
	    				"GT-I9100", "primou", "msm8625_d9", "ASUS_T00I"};
	static Set problemDeviceSet = new HashSet( Arrays.asList( problemDevices ) );

	public static CameraUpdate createBoundsCameraUpdate(LatLngBounds bounds, int padding)
	{
		return createBoundsCameraUpdatePadded( bounds, padding, padding, padding, padding );
	}

	public static void applyDeviceWorkaround(MapView mapView)
	{
		String device = Build.DEVICE;

		// mapView.onDestroy runs only on devices absent from the list; listed devices skip the
		// call.
		if ( !problemDeviceSet.contains( device ) )
			mapView.onDestroy();
	}

	public static CameraUpdate createBoundsCameraUpdatePadded(LatLngBounds bounds, int left, int top, int right, int bottom)
	{
		return new BoundsCameraUpdate( bounds, left, top, right, bottom );
	}

	public static void disableUiControls(UiSettings mapUiSettings)
	{
		mapUiSettings.setCompassEnabled( false );
		mapUiSettings.setLogoEnabled( false );
		mapUiSettings.setAttributionEnabled( false );
		mapUiSettings.setRotateGesturesEnabled( false );
		mapUiSettings.setTiltGesturesEnabled( false );
	}

	static final class BoundsCameraUpdate
		implements CameraUpdate
	{
		private LatLngBounds bounds;
		private RectF padding;

		public BoundsCameraUpdate(LatLngBounds bounds, RectF padding)
		{
			this.bounds = bounds;
			this.padding = padding;
		}

		@Override
		public CameraPosition getCameraPosition(MapLibreMap maplibreMap)
		{
			Projection projection = maplibreMap.getProjection();
			UiSettings settings = maplibreMap.getUiSettings();
			RectF padding = getPadding();

			// Start at opposite extremes so the first corner sets both min and max.
			PointF min = new PointF( Float.MAX_VALUE, Float.MAX_VALUE );
			PointF max = new PointF( -Float.MAX_VALUE, -Float.MAX_VALUE );

			// Screen y grows downward; subtracting it from the map height gives distance from the
			// bottom, which is why top padding later raises max.y.
			float mapHeight = settings.getHeight();

			for ( LatLng point : getBounds().toLatLngs() ) 
			{
				PointF screenPoint = projection.toScreenLocation( point );
				min.x = Math.min( min.x, screenPoint.x );
				max.x = Math.max( max.x, screenPoint.x );

				min.y = Math.min( min.y, mapHeight - screenPoint.y );
				max.y = Math.max( max.y, mapHeight - screenPoint.y );
			}

			float boundsWidth = max.x - min.x;
			float boundsHeight = max.y - min.y;

			// Each scale is available pixels per pixel the bounds cover now, and the smaller one
			// wins so both directions fit; example: width 1000 with padding 50 on each side and
			// bounds 450 wide gives 2.0, and a vertical 1.5 makes 1.5 the scale.
			float horizontalScale = ( settings.getWidth() - padding.left - padding.right ) / boundsWidth;
			float verticalScale = ( settings.getHeight() - padding.top - padding.bottom ) / boundsHeight;
			float cameraScale = horizontalScale < verticalScale ? horizontalScale : verticalScale;

			// calculateZoom converts the scale factor into a zoom level, which is then kept within
			// the map's min and max zoom.
			float targetZoom = (float) MathUtils.clamp( projection.calculateZoom( cameraScale ), (float) maplibreMap.getMinZoomLevel(), (float) maplibreMap.getMaxZoomLevel() );

			//relocate
			float boundsExtraLeft = padding.left / cameraScale;
			// Padding in screen pixels divided by the scale gives its size at the current zoom;
			// example: left 100, right 0 and scale 2 widen the box 50 px to the left only, moving
			// the center 25 px left so the bounds end up right of screen center.
			float boundsExtraTop = padding.top / cameraScale;

			float boundsExtraRight = padding.right / cameraScale;
			float boundsExtraBottom = padding.bottom / cameraScale;

			max.x += boundsExtraRight;
			// Top padding raises max.y and bottom padding lowers min.y, because y here counts up
			// from the bottom.
			max.y += boundsExtraTop;
			min.x -= boundsExtraLeft;
			min.y -= boundsExtraBottom;

			PointF paddedCenter = new PointF( ( max.x + min.x ) / 2, ( max.y + min.y ) / 2 );

			// Flip back to top-down screen y before unprojecting.
			paddedCenter.y = mapHeight - paddedCenter.y;

			LatLng targetCenterPoint = projection.fromScreenLocation( paddedCenter );

			// Tilt and bearing are reset to 0, matching the unrotated screen box the fit was
			// computed in.
			return new CameraPosition.Builder().target( targetCenterPoint ).zoom( targetZoom ).tilt( 0 ).bearing( 0 ).build();
		}

		public RectF getPadding()
		{
			return padding;
		}

		public LatLngBounds getBounds()
		{
			return bounds;
		}

		public BoundsCameraUpdate(LatLngBounds bounds, int[] paddings)
		{
			// The array order is left, top, right, bottom, the same order RectF's constructor
			// takes.
			this( bounds, new RectF( paddings[ 0 ], paddings[ 1 ], paddings[ 2 ], paddings[ 3 ] ) );
		}

		public BoundsCameraUpdate(LatLngBounds bounds, int left, int top, int right, int bottom)
		{
			this( bounds, new int[] { left, top, right, bottom } );
		}
	}
}
