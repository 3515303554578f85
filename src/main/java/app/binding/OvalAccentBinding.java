/*
 * Binds a LinearLayout root holding a single ButtonOvalAccent. inflate builds the view from
 * AttrIds2.ovalAccent, and bind checks that the button exists before wrapping the root and the
 * button.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import lime.taxi.key.lib.ngui.widgets.ButtonOvalAccent;

import app.res.AttrIds2;
import app.res.DrawableIds;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

public final class OvalAccentBinding
        implements ViewProvider {

    public final ButtonOvalAccent accentButton;
    private final LinearLayout rootView;

    private OvalAccentBinding(LinearLayout rootView, ButtonOvalAccent accentButton) {
        this.rootView = rootView;
        this.accentButton = accentButton;
    }

    /**
     * Only one child is required, so the error path can only name DrawableIds.ovalAccentButton.
     * The root is cast to LinearLayout only when the button is found.
     */
    public static OvalAccentBinding bind(View view) {
        int id = DrawableIds.ovalAccentButton;
        ButtonOvalAccent buttonOvalAccent = (ButtonOvalAccent) ViewBindings.findChildViewById(view, id);
        if (buttonOvalAccent != null) {
            return new OvalAccentBinding((LinearLayout) view, buttonOvalAccent);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static OvalAccentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view. The parent is consulted only
        // for layout parameters, and attachment happens below if requested.
        View view = layoutInflater.inflate(AttrIds2.ovalAccent, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return OvalAccentBinding.bind(view);
    }

    @Override
    public LinearLayout getView() {
        return this.rootView;
    }
}
