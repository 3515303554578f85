/*
 * Binds a CoordinatorLayout-rooted screen to a button, a CustomEditTextWidget and two text views,
 * in the same way as CoordinatorEditBinding but for AttrIds2.coordinatorEditPairLayout. inflate
 * builds the tree and hands it to bind, which resolves the children in order and builds the
 * instance only once all four are found. The edit widget comes from DrawableIds.pairEditWidget,
 * while the button and both text views use the same ids as the other coordinator binding.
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

public final class CoordinatorEditPairBinding implements ViewBinding {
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
     * Private; bind is the only caller, and it passes the widget found under pairEditWidget as
     * editText, which ends up in edComment.
     */
    private CoordinatorEditPairBinding(@NonNull CoordinatorLayout rootView, @NonNull Button button,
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

    /**
     * A null parent is allowed, but only with attachToParent false, since attaching goes through
     * parent.addView.
     */
    @NonNull
    public static CoordinatorEditPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The false flag keeps inflation from attaching; attaching, when asked for, happens once,
        // below.
        View root = inflater.inflate(AttrIds2.coordinatorEditPairLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoordinatorEditPairBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the failure message names the first missing child; if
        // only subtitleText is absent, id is DrawableIds.subtitleText when the message is built.
        int id;
        id = DrawableIds.button;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = DrawableIds.pairEditWidget;
            CustomEditTextWidget editText = (CustomEditTextWidget) ViewBindings.findChildViewById(rootView, id);
            if (editText != null) {
                id = DrawableIds.titleText;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = DrawableIds.subtitleText;
                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (subtitleText != null) {
                        // Reached only with all four views present; the cast requires the layout
                        // root to be a CoordinatorLayout.
                        return new CoordinatorEditPairBinding((CoordinatorLayout) rootView, button, editText, titleText, subtitleText);
                    }
                }
            }
        }
        // Qualified name of the first id that could not be found, for the exception below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
