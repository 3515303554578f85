/*
 * Binds a LinearLayout-rooted layout to a button, an image view and an inner LinearLayout
 * container. inflate builds the tree from AttrIds2.linearImageLayout and passes it to bind, which
 * looks up the three children in order and builds the instance only when all are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.AttrIds2;
import app.res.DrawableIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAdd;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout container;

    /**
     * The button parameter is stored as btnAdd; only bind calls this, with non-null views.
     */
    private LinearImageBinding(@NonNull LinearLayout rootView, @NonNull Button button,
                               @NonNull ImageView imageView, @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.btnAdd = button;
        this.imageView = imageView;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Inflates without attaching, so the explicit addView below is the only place the root
        // joins parent.
        View root = inflater.inflate(AttrIds2.linearImageLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearImageBinding bind(@NonNull View rootView) {
        // Records the id under lookup so that the failure message names the missing child: with
        // the button found but no view under DrawableIds.imageView, id is DrawableIds.imageView.
        int id;
        id = DrawableIds.imageScreenButton;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = DrawableIds.imageView;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = DrawableIds.imageContainer;
                LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (container != null) {
                    // The root is cast to LinearLayout here, so a root of another type throws
                    // ClassCastException.
                    return new LinearImageBinding((LinearLayout) rootView, button, imageView, container);
                }
            }
        }
        // Resolves the failing id to its qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
