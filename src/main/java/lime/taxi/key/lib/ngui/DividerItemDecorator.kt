/*
 * Runs after RecyclerView draws its rows and paints the divider drawable over them, spanning from
 * the left padding plus marginStart to the right padding.
 */
package lime.taxi.key.lib.ngui

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws divider under every row of a list but the last, starting marginStart pixels in.
 */
class DividerItemDecorator(private val divider: Drawable, private val marginStart: Int) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + marginStart
        val right = parent.width - parent.paddingRight
        // Stops one short: with 3 visible children, lines go under the first two only.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            // The line starts below the child's bottom margin and is the drawable's intrinsic
            // height tall.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(left, top, right, top + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
