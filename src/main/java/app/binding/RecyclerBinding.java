/*
 * Binds a FrameLayout root wrapping one RecyclerView. inflate creates it from AttrIds2.recycler
 * and hands it to bind, which verifies that the RecyclerView is present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.res.AttrIds2;
import app.res.DrawableIds;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

public final class RecyclerBinding
        implements ViewProvider {

    public final RecyclerView recyclerView;
    private final FrameLayout rootView;

    private RecyclerBinding(FrameLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    /**
     * A missing RecyclerView raises NullPointerException with its resource name. Once the child is
     * found, a root that is not a FrameLayout raises ClassCastException.
     */
    public static RecyclerBinding bind(View view) {
        int id = DrawableIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            return new RecyclerBinding((FrameLayout) view, recyclerView);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static RecyclerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attaching is left to the explicit addView below, so bind always receives the inflated
        // root rather than the parent.
        View view = layoutInflater.inflate(AttrIds2.recycler, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return RecyclerBinding.bind(view);
    }

    @Override
    public FrameLayout getView() {
        return this.rootView;
    }
}
