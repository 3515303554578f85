/*
 * Binds a list screen whose root is a LinearLayout to typed fields: an action button, a frame
 * layout, an edit text, two floating action buttons, an image view, an empty-state layout, a
 * progress bar, a RecyclerView and a title. inflate builds the tree from AttrIds2.listScreenLayout
 * and passes it to bind. bind resolves the action button first, takes the root itself as
 * bodyLayout, then finds the remaining children in order. It calls the private constructor only
 * when every lookup has succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.res.AttrIds2;
import app.res.DrawableIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListScreenBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton actionButton;

    /**
     * Same object as rootView: bind passes the root for both.
     */
    @NonNull
    public final LinearLayout bodyLayout;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final AppCompatEditText editText;

    @NonNull
    public final FloatingActionButton addButton;

    @NonNull
    public final FloatingActionButton refreshButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    /**
     * Only bind calls this, passing the root cast to LinearLayout both as rootView and as
     * bodyLayout.
     */
    private ListScreenBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton actionButton,
                              @NonNull LinearLayout bodyLayout, @NonNull FrameLayout frameLayout,
                              @NonNull AppCompatEditText editText, @NonNull FloatingActionButton addButton,
                              @NonNull FloatingActionButton refreshButton, @NonNull ImageView imageView,
                              @NonNull LinearLayout emptyLayout, @NonNull ProgressBar progressBar,
                              @NonNull RecyclerView recyclerView, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.bodyLayout = bodyLayout;
        this.frameLayout = frameLayout;
        this.editText = editText;
        this.addButton = addButton;
        this.refreshButton = refreshButton;
        this.imageView = imageView;
        this.emptyLayout = emptyLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent carries no nullness annotation; a null parent works only with attachToParent false,
     * because attaching calls parent.addView.
     */
    @NonNull
    public static ListScreenBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        // Always inflates unattached; a true attachToParent is handled by the addView below, so
        // the root is added exactly once.
        View root = inflater.inflate(AttrIds2.listScreenLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListScreenBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so the exception names the first child missing.
        // For example, with the action button, frame, edit text and both floating buttons found
        // but no image view, id is DrawableIds.imageView when control reaches the message.
        int id;
        id = DrawableIds.actionButton;
        AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            // The body layout is the root itself, so it is taken by cast rather than looked up;
            // findChildViewById searches only among the root's descendants. A root that is not a
            // LinearLayout throws ClassCastException here, after the action button lookup.
            LinearLayout bodyLayout = (LinearLayout) rootView;
            id = DrawableIds.listFrameLayout;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameLayout != null) {
                id = DrawableIds.listEditText;
                AppCompatEditText editText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
                if (editText != null) {
                    id = DrawableIds.addButton;
                    FloatingActionButton addButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
                    if (addButton != null) {
                        id = DrawableIds.refreshButton;
                        FloatingActionButton refreshButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
                        if (refreshButton != null) {
                            // Uses the same DrawableIds.imageView id as LinearImageBinding; each
                            // binding searches only inside its own root, so the shared id causes
                            // no clash.
                            id = DrawableIds.imageView;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (imageView != null) {
                                id = DrawableIds.emptyLayout;
                                LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (emptyLayout != null) {
                                    id = DrawableIds.progressBar;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                    if (progressBar != null) {
                                        id = DrawableIds.recyclerView;
                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                        if (recyclerView != null) {
                                            id = DrawableIds.listTitleText;
                                            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (titleText != null) {
                                                // Reached only when all ten looked-up children
                                                // exist; bodyLayout fills both the root and body
                                                // slots.
                                                return new ListScreenBinding(bodyLayout, actionButton, bodyLayout, frameLayout, editText, addButton, refreshButton, imageView, emptyLayout, progressBar, recyclerView, titleText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the failing id to its qualified resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout missing any required child fails at bind time, before any field can be read.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
