/*
 * Binds the media_panel layout. inflate creates the tree detached, adds it to parent if asked, and
 * passes it to bind. bind resolves a FrameLayout, three ImageViews and a caption TextView below
 * the LinearLayout root, while the content field is the root itself, taken by cast. Lookups run in
 * a fixed order, and the first missing view raises a NullPointerException that names its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.R;

public final class MediaPanelBinding implements ViewBinding {
    private final LinearLayout root;
    @NonNull public final FrameLayout frame;
    /**
     * thumbnail, banner and badge are all ImageViews, told apart only by their IDs.
     */
    @NonNull public final ImageView thumbnail;
    @NonNull public final ImageView banner;
    @NonNull public final ImageView badge;
    /**
     * The same object as root; it is not looked up by ID.
     */
    @NonNull public final LinearLayout content;
    @NonNull public final TextView caption;

    private MediaPanelBinding(
            @NonNull LinearLayout root,
            @NonNull FrameLayout frame,
            @NonNull ImageView thumbnail,
            @NonNull ImageView banner,
            @NonNull ImageView badge,
            @NonNull LinearLayout content,
            @NonNull TextView caption) {
        this.root = root;
        this.frame = frame;
        this.thumbnail = thumbnail;
        this.banner = banner;
        this.badge = badge;
        this.content = content;
        this.caption = caption;
    }

    @Override
    @NonNull public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static MediaPanelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached; when attachToParent is true, parent must be non-null
        // for addView.
        View root = inflater.inflate(R.layout.media_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediaPanelBinding bind(@NonNull View rootView) {
        // The order of checks decides which ID an error names. If thumbnail and caption are both
        // missing, the message names media_panel_thumbnail.
        int id = R.id.media_panel_frame;
        FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
        if (frame == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.media_panel_thumbnail;
        ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
        if (thumbnail == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.media_panel_banner;
        ImageView banner = ViewBindings.findChildViewById(rootView, id);
        if (banner == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.media_panel_badge;
        ImageView badge = ViewBindings.findChildViewById(rootView, id);
        if (badge == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Cast from the root between lookups because findChildViewById does not match the root
        // itself. A root that is not a LinearLayout throws ClassCastException here, before the
        // caption is looked up.
        LinearLayout content = (LinearLayout) rootView;
        id = R.id.media_panel_caption;
        TextView caption = ViewBindings.findChildViewById(rootView, id);
        if (caption == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // root and content are both filled from the same rootView.
        return new MediaPanelBinding((LinearLayout) rootView, frame, thumbnail, banner, badge, content, caption);
    }
}
