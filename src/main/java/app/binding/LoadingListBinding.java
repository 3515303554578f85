/*
 * Binds the loading_list layout, whose root is a FrameLayout. inflate builds the tree detached,
 * attaches it to parent on request, and passes it to bind. bind looks up a ProgressBar, a
 * RecyclerView, two CardViews and two FrameLayout containers beneath the root in a fixed order.
 * The first view not found stops binding with a NullPointerException naming its resource;
 * otherwise the private constructor stores all six, with the root, in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.R;

public final class LoadingListBinding implements ViewBinding {
    /**
     * The root here is a FrameLayout, unlike the LinearLayout roots of most other bindings, and
     * getRoot() returns that type.
     */
    private final FrameLayout root;
    @NonNull public final ProgressBar progress;
    @NonNull public final RecyclerView recycler;
    @NonNull public final CardView topCard;
    /**
     * topContainer and bottomContainer are FrameLayouts found by their own IDs, separate from the
     * CardViews topCard and bottomCard.
     */
    @NonNull public final FrameLayout topContainer;
    @NonNull public final CardView bottomCard;
    @NonNull public final FrameLayout bottomContainer;

    /**
     * Private; bind is the only caller and passes only non-null views.
     */
    private LoadingListBinding(
            @NonNull FrameLayout root,
            @NonNull ProgressBar progress,
            @NonNull RecyclerView recycler,
            @NonNull CardView topCard,
            @NonNull FrameLayout topContainer,
            @NonNull CardView bottomCard,
            @NonNull FrameLayout bottomContainer) {
        this.root = root;
        this.progress = progress;
        this.recycler = recycler;
        this.topCard = topCard;
        this.topContainer = topContainer;
        this.bottomCard = bottomCard;
        this.bottomContainer = bottomContainer;
    }

    @Override
    @NonNull public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoadingListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Detached inflation lets parent supply layout parameters without attaching; the next line
        // does the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.loading_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingListBinding bind(@NonNull View rootView) {
        // id is reused across lookups so the failure branch can name the current ID. For example,
        // with only the bottom card missing, four lookups succeed and the fifth throws with
        // loading_list_bottom_card.
        int id = R.id.loading_list_progress;
        ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
        if (progress == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.loading_list_recycler;
        RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
        if (recycler == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.loading_list_top_card;
        CardView topCard = ViewBindings.findChildViewById(rootView, id);
        if (topCard == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.loading_list_top_container;
        FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
        if (topContainer == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.loading_list_bottom_card;
        CardView bottomCard = ViewBindings.findChildViewById(rootView, id);
        if (bottomCard == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.loading_list_bottom_container;
        FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
        if (bottomContainer == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The FrameLayout cast is the last step, so a root of another type throws
        // ClassCastException only after all six lookups pass.
        return new LoadingListBinding((FrameLayout) rootView, progress, recycler, topCard, topContainer, bottomCard, bottomContainer);
    }
}
