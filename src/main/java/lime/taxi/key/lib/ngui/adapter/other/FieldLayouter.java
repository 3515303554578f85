package lime.taxi.key.lib.ngui.adapter.other;

import android.view.ViewGroup;

/**
 * Decides whether it handles an item and builds the holder for items it accepts.
 */
public interface FieldLayouter<T> {
    ViewHolder createViewHolder(ViewGroup parent);

    boolean matches(Object value);
}
