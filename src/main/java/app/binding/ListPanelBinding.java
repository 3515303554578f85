/*
 * Binds the list_panel layout. inflate builds the tree without attaching, adds it to parent when
 * asked, and passes it to bind. bind resolves a button, a ListView, a header sub-layout and a
 * TextView beneath the LinearLayout root. The header view is wrapped in a nested
 * SectionHeaderBinding; lookups run in a fixed order, and the first missing view raises a
 * NullPointerException that names its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.R;

public final class ListPanelBinding implements ViewBinding {
    private final LinearLayout root;
    @NonNull public final Button button;
    @NonNull public final ListView list;
    /**
     * A nested binding over the view with ID list_panel_header; unlike InputFormBinding and
     * DetailBinding2, this layout does not use the shared header ID.
     */
    @NonNull public final SectionHeaderBinding header;
    @NonNull public final TextView emptyText;

    private ListPanelBinding(
            @NonNull LinearLayout root,
            @NonNull Button button,
            @NonNull ListView list,
            @NonNull SectionHeaderBinding header,
            @NonNull TextView emptyText) {
        this.root = root;
        this.button = button;
        this.list = list;
        this.header = header;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListPanelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout parameters here; when attachToParent is true it must be
        // non-null.
        View root = inflater.inflate(R.layout.list_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListPanelBinding bind(@NonNull View rootView) {
        // Order matters for error reporting. If both the list and emptyText views are missing, the
        // exception names list_panel_list, because list is checked second and emptyText last.
        int id = R.id.list_panel_button;
        Button button = ViewBindings.findChildViewById(rootView, id);
        if (button == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.list_panel_list;
        ListView list = ViewBindings.findChildViewById(rootView, id);
        if (list == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.list_panel_header;
        // Found as a plain View first, so a missing header reports list_panel_header before
        // SectionHeaderBinding.bind runs.
        View headerView = ViewBindings.findChildViewById(rootView, id);
        if (headerView == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        SectionHeaderBinding header = SectionHeaderBinding.bind(headerView);
        id = R.id.list_panel_empty_text;
        TextView emptyText = ViewBindings.findChildViewById(rootView, id);
        if (emptyText == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Throws ClassCastException if the root is not a LinearLayout, and only after all lookups
        // have succeeded.
        return new ListPanelBinding((LinearLayout) rootView, button, list, header, emptyText);
    }
}
