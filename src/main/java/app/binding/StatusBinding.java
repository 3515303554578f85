/*
 * Binds an already inflated status layout: a LinearLayout root holding a ProgressBar and seven
 * TextViews. No inflate method is provided here, so callers inflate the layout themselves and pass
 * its root to bind. bind casts the root first, then looks up eight ids in a fixed order and throws
 * a NullPointerException naming the first one missing, so every field of a returned instance is
 * non-null.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.DrawableIds;

/**
 * Typed view binding for a status layout with a progress bar and texts.
 */
public final class StatusBinding implements ViewBinding {
    private final LinearLayout root;

    /**
     * Same object as root, because bind passes the one cast root view for both.
     */
    public final LinearLayout container;
    public final ProgressBar loadingBar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView statusText;
    public final TextView errorText;
    public final TextView hintText;
    public final TextView actionText;
    public final TextView detailText;

    /**
     * detailText comes before statusText here though it is declared after it. bind passes
     * arguments positionally, and seven parameters are TextViews, so reordering them compiles but
     * swaps the views.
     */
    private StatusBinding(LinearLayout root, LinearLayout container, ProgressBar loadingBar,
                          TextView titleText, TextView subtitleText, TextView detailText,
                          TextView statusText, TextView errorText, TextView hintText,
                          TextView actionText) {
        this.root = root;
        this.container = container;
        this.loadingBar = loadingBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.errorText = errorText;
        this.hintText = hintText;
        this.actionText = actionText;
        this.detailText = detailText;
    }

    public static StatusBinding bind(View rootView) {
        // The cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException even if every child exists.
        LinearLayout container = (LinearLayout) rootView;
        // Lookup order: loading bar, title, subtitle, detail, status, error, hint, action. id
        // always holds the one being tried, so a failure can name it.
        int id = DrawableIds.status_loading_bar;
        ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (loadingBar != null) {
            id = DrawableIds.status_title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = DrawableIds.status_subtitle_text;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    id = DrawableIds.status_detail_text;
                    TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (detailText != null) {
                        id = DrawableIds.status_text;
                        TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (statusText != null) {
                            id = DrawableIds.status_error_text;
                            TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (errorText != null) {
                                id = DrawableIds.status_hint_text;
                                TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (hintText != null) {
                                    id = DrawableIds.status_action_text;
                                    TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (actionText != null) {
                                        // container is passed twice on purpose: once as the
                                        // private root returned by getRoot and once as the public
                                        // container field.
                                        return new StatusBinding(container, container, loadingBar,
                                                titleText, subtitleText, detailText,
                                                statusText, errorText, hintText,
                                                actionText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the detail text is found but DrawableIds.status_text is not, the message
        // names status_text, and the error, hint and action ids are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
