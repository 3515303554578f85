/*
 * Binds a layout whose ScrollView root contains a plain Button, a MaterialButton, a LinearLayout
 * and two text views. It has two entry points: inflate, which takes only an inflater and builds a
 * detached view, and inflateAttached, which takes a parent and an attach flag. Both end in bind,
 * which looks up the five children in order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import app.res.AttrIds2;
import app.res.DrawableIds;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

public final class ScrollButtonsBinding
        implements ViewProvider {

    public final LinearLayout layout;
    public final Button button;
    public final TextView subtitleView;
    public final MaterialButton materialButton;
    public final TextView titleView;
    private final ScrollView rootView;

    private ScrollButtonsBinding(ScrollView rootView, Button button, MaterialButton materialButton, LinearLayout layout, TextView titleView, TextView subtitleView) {
        this.rootView = rootView;
        this.button = button;
        this.materialButton = materialButton;
        this.layout = layout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * The lookup order is button, material button, layout, title and subtitle. The first null
     * stops the chain, and its id, still held in id, goes into the message. All five must be found
     * before the root is cast to ScrollView.
     */
    public static ScrollButtonsBinding bind(View view) {
        int id = DrawableIds.scrollButton;
        Button button = (Button) ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = DrawableIds.scrollMaterialButton;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (materialButton != null) {
                id = DrawableIds.scrollButtonsLayout;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = DrawableIds.scrollTitle;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (titleText != null) {
                        id = DrawableIds.scrollSubtitle;
                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (subtitleText != null) {
                            return new ScrollButtonsBinding((ScrollView) view, button, materialButton, linearLayout, titleText, subtitleText);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Passes a null parent and false, so the root gets no parent-derived layout parameters and is
     * never added to any view group.
     */
    public static ScrollButtonsBinding inflate(LayoutInflater layoutInflater) {
        return ScrollButtonsBinding.inflateAttached(layoutInflater, null, false);
    }

    public static ScrollButtonsBinding inflateAttached(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // When attachToParent is true, viewGroup must be non-null because addView is called on it.
        View view = layoutInflater.inflate(AttrIds2.scrollButtons, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return ScrollButtonsBinding.bind(view);
    }

    @Override
    public ScrollView getView() {
        return this.rootView;
    }
}
