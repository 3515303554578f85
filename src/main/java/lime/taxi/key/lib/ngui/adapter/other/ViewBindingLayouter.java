/*
 * FieldLayouter assembled from three callbacks: a matcher that decides which items it handles, a
 * factory that creates a ViewBinding, and a creator that wraps the binding's root view in a
 * ViewHolder.
 */
package lime.taxi.key.lib.ngui.adapter.other;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public class ViewBindingLayouter<T> implements FieldLayouter<T> {
    private final Matcher matcher;
    private final Creator creator;
    private final CreatorBinding bindingFactory;
    /**
     * Holds the most recently created binding; each createViewHolder call replaces it.
     */
    private ViewBinding binding;

    public ViewBindingLayouter(Matcher matcher, Creator creator, CreatorBinding bindingFactory) {
        this.matcher = matcher;
        this.creator = creator;
        this.bindingFactory = bindingFactory;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        // Each holder gets a fresh binding whose root becomes the holder's view; the binding is
        // attached to the holder so it can reach its views.
        binding = bindingFactory.createBinding();
        ViewHolder viewHolder = creator.createViewHolder(binding.getRoot(), parent);
        viewHolder.binding = binding;
        return viewHolder;
    }

    @Override
    public boolean matches(Object value) {
        // A ClassCastException from the matcher is logged and counted as no match, so the search
        // moves on to the next layouter.
        try {
            return matcher.matches(value);
        }catch (ClassCastException e){
            e.printStackTrace();
            return false;
        }
    }

    public static interface Creator<T> {
        ViewHolder createViewHolder(View view, ViewGroup parent);
    }
    public static interface CreatorBinding {
        ViewBinding createBinding();
    }
    public static interface Matcher<T> {
        boolean matches(Object item);
    }
}
