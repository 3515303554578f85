/*
 * Wraps an inflated default_screen_loader_scroll layout in typed references to its ScrollView
 * root, its content FrameLayout and its ProgressBar. Both inflate overloads end in bind, which
 * looks up the two children by id. It builds the instance only when both exist, and otherwise
 * throws with the missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

/**
 * ViewBinding-класс для layout default_screen_loader_scroll.xml.
 */
@SuppressWarnings("unused")
public final class LoadingScrollBinding implements ViewProvider {
    /**
     * This is the same view that bind received; bind casts it to ScrollView only after both
     * children have been found.
     */
    private final ScrollView root;

    public final FrameLayout contentFrame;
    public final ProgressBar progressBar;

    private LoadingScrollBinding(
            ScrollView root,
            FrameLayout contentFrame,
            ProgressBar progressBar
    ) {
        this.root = root;
        this.contentFrame = contentFrame;
        this.progressBar = progressBar;
    }

    @Override
    public ScrollView getView() {
        return root;
    }

    @NonNull
    public static LoadingScrollBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no parent-derived layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always uses attachToRoot false and the view is added by hand, because
        // attaching during inflation would make inflate return the parent rather than the layout
        // root that bind needs.
        View root = inflater.inflate(R.layout.default_screen_loader_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingScrollBinding bind(@NonNull View rootView) {
        int id = R.id.content_scrollview;
        FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (contentFrame != null) {
            id = R.id.progress_loader;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                return new LoadingScrollBinding(
                        (ScrollView) rootView,
                        contentFrame,
                        progressBar
                );
            }
        }
        // id still holds the last id tried, so the message names the first view not found. For
        // example, when only the content frame exists, it names the progress_loader id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
