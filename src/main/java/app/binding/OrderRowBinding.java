/*
 * Gives typed access to the list_order_row layout, whose LinearLayout root holds an icon, a text
 * container and a title. inflate inflates the layout and hands the root to bind. bind looks up the
 * three children by id and either builds the binding or throws naming the first missing id.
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

import app.R;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

/**
 * ViewBinding-класс для layout list_order_row.xml.
 */
@SuppressWarnings("unused")
public final class OrderRowBinding implements ViewProvider {
    private final LinearLayout root;

    /**
     * Same object as root; bind passes the root for both parameters.
     */
    public final LinearLayout rowLayout;
    /**
     * Found under info_panel. Lookups are scoped to the given root, so the same id used in other
     * layouts does not interfere.
     */
    public final LinearLayout textContainer;

    public final TextView titleView;
    public final AppCompatImageView iconView;

    private OrderRowBinding(
            LinearLayout root,
            LinearLayout rowLayout,
            AppCompatImageView iconView,
            LinearLayout textContainer,
            TextView titleView
    ) {
        this.root = root;
        this.rowLayout = rowLayout;
        this.iconView = iconView;
        this.textContainer = textContainer;
        this.titleView = titleView;
    }

    @Override
    public LinearLayout getView() {
        return root;
    }

    /**
     * Only this three-argument overload exists, so callers always supply a parent, possibly null,
     * and the attach flag.
     */
    @NonNull
    public static OrderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the row itself. Adding it afterward keeps bind
        // working on the row rather than on the parent.
        View root = inflater.inflate(R.layout.list_order_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderRowBinding bind(@NonNull View rootView) {
        // The cast comes before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException first.
        LinearLayout root = (LinearLayout) rootView;
        int id = R.id.row_icon;
        AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = R.id.info_panel;
            LinearLayout textContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (textContainer != null) {
                id = R.id.tv_label;
                TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleView != null) {
                    return new OrderRowBinding(
                            root,
                            root,
                            iconView,
                            textContainer,
                            titleView
                    );
                }
            }
        }
        // id names the first view not found; for example, it holds the tv_label id when the icon
        // and panel exist but the title does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
