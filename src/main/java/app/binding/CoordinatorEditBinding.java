/*
 * Binds a CoordinatorLayout-rooted screen to a button, a CustomEditTextWidget and two text views.
 * inflate builds the tree from AttrIds2.coordinatorEditLayout and passes it to bind, which finds
 * the four children in order and then calls the private constructor. The widget found under
 * DrawableIds.editWidget is exposed as edComment.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.res.AttrIds2;
import app.res.DrawableIds;
import lime.taxi.key.lib.ngui.widgets.CustomEditTextWidget;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CoordinatorEditBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final CustomEditTextWidget edComment;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * The editText parameter is stored in edComment; only bind calls this, after all four lookups
     * succeed.
     */
    private CoordinatorEditBinding(@NonNull CoordinatorLayout rootView, @NonNull Button button,
                                   @NonNull CustomEditTextWidget editText, @NonNull TextView titleText,
                                   @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.button = button;
        this.edComment = editText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoordinatorEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Never attaches during inflation; a true attachToParent is honoured by the addView below
        // instead.
        View root = inflater.inflate(AttrIds2.coordinatorEditLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoordinatorEditBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that on failure it names the first child not found, for
        // example DrawableIds.titleText when the button and edit widget exist but the title does
        // not.
        int id;
        id = DrawableIds.button;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = DrawableIds.editWidget;
            CustomEditTextWidget editText = (CustomEditTextWidget) ViewBindings.findChildViewById(rootView, id);
            if (editText != null) {
                id = DrawableIds.titleText;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = DrawableIds.subtitleText;
                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (subtitleText != null) {
                        // The root is cast to CoordinatorLayout, which throws ClassCastException
                        // for a root of another type.
                        return new CoordinatorEditBinding((CoordinatorLayout) rootView, button, editText, titleText, subtitleText);
                    }
                }
            }
        }
        // Turns the failing id into its qualified resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
