/*
 * Binds the item card layout to typed fields: inflate builds the view tree and hands it to bind,
 * which finds each required child by ID and fails fast if one is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ItemCardBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView icon;
    public final LinearLayout container;
    public final TextView title;

    private ItemCardBinding(LinearLayout root, ImageView icon, LinearLayout container, TextView title) {
        this.root = root;
        this.icon = icon;
        this.container = container;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflating with attach false and adding the view afterwards still lets parent supply
        // layout params; parent must be non-null when attach is true.
        View rootView = inflater.inflate(LayoutIds.item_card, parent, false);
        if (attach) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static ItemCardBinding bind(View view) {
        int id = ViewIds.icon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            // The root itself is the container, so root and container refer to the same
            // LinearLayout.
            LinearLayout container = (LinearLayout) view;
            id = ViewIds.title;
            TextView title = (TextView) ViewBindings.findChildViewById(view, id);
            if (title != null) {
                return new ItemCardBinding(container, icon, container, title);
            }
        }
        // Reached when icon or title is missing; id still holds the ID of the failed lookup, so
        // the message names that view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
