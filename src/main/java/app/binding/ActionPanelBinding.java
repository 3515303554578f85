/*
 * Binds the action_panel layout. inflate builds the view tree detached from any parent, adds it to
 * a parent only if asked, and then hands it to bind. bind looks up nine child views by resource ID
 * and stores them, with the root, in final public fields. Lookups run in a fixed order and stop at
 * the first missing view with a NullPointerException that names its resource. The toolbar field is
 * the root LinearLayout itself rather than a looked-up child, so toolbar and getRoot() return the
 * same object.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import lime.taxi.key.lib.ngui.widgets.ButtonWithImageOval;

import app.res.R;

/**
 * Holds references only and creates no views of its own. Every field is set once in the private
 * constructor, so instances come only from inflate or bind.
 */
public final class ActionPanelBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot(), which returns it as the narrower LinearLayout
     * type.
     */
    private final LinearLayout root;
    @NonNull public final Button primaryButton;
    @NonNull public final ButtonWithImageOval overlayButton;
    @NonNull public final CardView card;
    @NonNull public final LinearLayout toolbar;
    @NonNull public final FloatingActionButton fab;
    @NonNull public final ImageView image;
    @NonNull public final LinearLayout footer;
    @NonNull public final LinearLayout body;
    @NonNull public final RecyclerView list;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so each argument is
     * non-null.
     */
    private ActionPanelBinding(
            @NonNull LinearLayout root,
            @NonNull Button primaryButton,
            @NonNull ButtonWithImageOval overlayButton,
            @NonNull CardView card,
            @NonNull LinearLayout toolbar,
            @NonNull FloatingActionButton fab,
            @NonNull ImageView image,
            @NonNull LinearLayout footer,
            @NonNull LinearLayout body,
            @NonNull RecyclerView list) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.overlayButton = overlayButton;
        this.card = card;
        this.toolbar = toolbar;
        this.fab = fab;
        this.image = image;
        this.footer = footer;
        this.body = body;
        this.list = list;
    }

    @Override
    @NonNull public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActionPanelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false stops the inflater from attaching, while parent still supplies layout
        // parameters for the root; the next step does the attaching if asked. When attachToParent
        // is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.action_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionPanelBinding bind(@NonNull View rootView) {
        // The single id variable is reused for each lookup so the failure branch can turn the
        // current ID into a resource name for the message. For example, if both the card and fab
        // views are absent, the exception names the card ID because card is checked first.
        int id = R.id.action_panel_primary_button;
        Button primaryButton = ViewBindings.findChildViewById(rootView, id);
        if (primaryButton == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.action_panel_overlay_button;
        ButtonWithImageOval overlayButton = ViewBindings.findChildViewById(rootView, id);
        if (overlayButton == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.action_panel_card;
        CardView card = ViewBindings.findChildViewById(rootView, id);
        if (card == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // findChildViewById searches below rootView's children and never matches rootView itself,
        // so toolbar is taken by casting the root. rootView must be a LinearLayout or this throws
        // ClassCastException.
        LinearLayout toolbar = (LinearLayout) rootView;
        id = R.id.action_panel_fab;
        FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
        if (fab == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.action_panel_image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.action_panel_footer;
        LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
        if (footer == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.action_panel_body;
        LinearLayout body = ViewBindings.findChildViewById(rootView, id);
        if (body == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.action_panel_list;
        RecyclerView list = ViewBindings.findChildViewById(rootView, id);
        if (list == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The same cast fills the root field, so root and toolbar hold the same view.
        return new ActionPanelBinding((LinearLayout) rootView, primaryButton, overlayButton, card, toolbar, fab, image, footer, body, list);
    }
}
