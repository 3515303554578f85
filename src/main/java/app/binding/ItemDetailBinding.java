/*
 * Binds the item detail layout: inflate builds the view tree and passes it to bind, which looks up
 * icon, detail row, primary text and secondary text in that order and builds the binding only when
 * all four are present. The root LinearLayout also serves as the container field.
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

public final class ItemDetailBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView icon;
    public final LinearLayout container;
    public final LinearLayout detailRow;
    public final TextView primaryText;
    public final TextView secondaryText;

    private ItemDetailBinding(
            LinearLayout root,
            ImageView icon,
            LinearLayout container,
            LinearLayout detailRow,
            TextView primaryText,
            TextView secondaryText
    ) {
        this.root = root;
        this.icon = icon;
        this.container = container;
        this.detailRow = detailRow;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Parent is used only for layout params here; attaching is done by hand below, which
        // throws if attach is true with a null parent.
        View rootView = inflater.inflate(LayoutIds.item_detail, parent, false);
        if (attach) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Each lookup overwrites id before searching, so after a failed check id names the first
     * missing view, and later views are never searched.
     */
    public static ItemDetailBinding bind(View view) {
        int id = ViewIds.icon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            // The cast runs only after icon is found and throws ClassCastException if the root is
            // not a LinearLayout.
            LinearLayout container = (LinearLayout) view;
            id = ViewIds.detail_row;
            LinearLayout detailRow = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (detailRow != null) {
                id = ViewIds.primary_text;
                TextView primaryText = (TextView) ViewBindings.findChildViewById(view, id);
                if (primaryText != null) {
                    id = ViewIds.secondary_text;
                    TextView secondaryText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (secondaryText != null) {
                        return new ItemDetailBinding(container, icon, container, detailRow, primaryText, secondaryText);
                    }
                }
            }
        }
        // For example, if detail_row is absent, id equals ViewIds.detail_row here and its resource
        // name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
