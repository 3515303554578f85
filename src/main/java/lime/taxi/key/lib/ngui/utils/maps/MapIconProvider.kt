/*
 * Supplies map marker icons from drawable resources and renders a count badge from a layout into a
 * bitmap. The three icons are built on first request and cached in fields, so each getter returns
 * the same Icon object after that. Bitmaps are drawn onto an ARGB_8888 canvas sized to the
 * drawable's intrinsic size or the view's measured size.
 */
package lime.taxi.key.lib.ngui.utils.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import org.maplibre.android.annotations.Icon
import org.maplibre.android.annotations.IconFactory
import app.res.R

class MapIconProvider(private val context: Context) {
    private val iconFactory: IconFactory = IconFactory.getInstance(context)
    private var pinIcon: Icon? = null
    private var dotIcon: Icon? = null
    private var clusterIcon: Icon? = null

    /**
     * One inflated counter view is reused by every renderCountBitmap call, and only its text
     * changes.
     */
    private var markerView: View? = null

    /**
     * Sets the number as text, then measures, lays out and draws the view into a new bitmap, so
     * each returned bitmap is a separate snapshot even though the view is shared.
     */
    fun renderCountBitmap(time: Int): Bitmap {
        if (markerView == null) {
            markerView = LayoutInflater.from(context).inflate(R.layout.cluster_counter, null)
        }
        val view = markerView!!
        val textView = view.findViewById<TextView>(R.id.count)!!
        textView.text = time.toString()
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.draw(canvas)
        return bitmap
    }


    fun getPinIcon(): Icon {
        if (pinIcon == null) {
            pinIcon = iconFactory.fromBitmap(loadDrawableBitmap(R.drawable.ic_position))
        }
        return pinIcon!!
    }

    fun getDotIcon(): Icon {
        if (dotIcon == null) {
            // Unlike the other two icons, this one is loaded directly from the resource by
            // IconFactory rather than through loadDrawableBitmap.
            dotIcon = iconFactory.fromResource(R.drawable.ic_dot_route)
        }
        return dotIcon!!
    }

    fun getClusterIcon(): Icon {
        return clusterIcon
            ?: iconFactory.fromBitmap(loadDrawableBitmap(R.drawable.ic_ellipse))
                .also { clusterIcon = it }
    }

    private fun loadDrawableBitmap(@DrawableRes resId: Int): Bitmap {
        // Throws IllegalArgumentException if the resource yields no drawable.
        val drawable = requireNotNull(ContextCompat.getDrawable(context, resId))
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888,
        )
        canvas.setBitmap(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }
}
