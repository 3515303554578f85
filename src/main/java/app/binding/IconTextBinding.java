/*
 * Binds the icon_text layout. inflate creates the tree detached and optionally adds it to parent.
 * bind then casts the root to a LinearLayout and looks up an icon, a row container and a text view
 * beneath it, throwing a NullPointerException that names the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.R;

public final class IconTextBinding implements ViewBinding {
    private final LinearLayout root;
    /**
     * The same object as the private root; container is taken from the root by cast rather than by
     * lookup.
     */
    @NonNull public final LinearLayout container;
    @NonNull public final AppCompatImageView icon;
    @NonNull public final LinearLayout row;
    @NonNull public final TextView text;

    private IconTextBinding(
            @NonNull LinearLayout root,
            @NonNull LinearLayout container,
            @NonNull AppCompatImageView icon,
            @NonNull LinearLayout row,
            @NonNull TextView text) {
        this.root = root;
        this.container = container;
        this.icon = icon;
        this.row = row;
        this.text = text;
    }

    @Override
    @NonNull public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconTextBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent may be null only when attachToParent is false, because otherwise addView is
        // called on it.
        View root = inflater.inflate(R.layout.icon_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconTextBinding bind(@NonNull View rootView) {
        // The cast runs first, so a root that is not a LinearLayout throws ClassCastException
        // before any lookup. findChildViewById never matches the root, which is why the root is
        // not looked up by ID.
        LinearLayout container = (LinearLayout) rootView;
        int id = R.id.icon_text_icon;
        AppCompatImageView icon;
        icon = ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.icon_text_row;
        LinearLayout row = ViewBindings.findChildViewById(rootView, id);
        if (row == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.icon_text_text;
        TextView text = ViewBindings.findChildViewById(rootView, id);
        if (text == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // root and container both receive rootView.
        return new IconTextBinding((LinearLayout) rootView, container, icon, row, text);
    }
}
