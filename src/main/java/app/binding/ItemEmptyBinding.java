/*
 * Wraps the empty-item layout, which exposes no child views, so the binding keeps only the root;
 * inflate builds it and bind rejects a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;

public final class ItemEmptyBinding implements ViewBinding {
    private final View root;

    private ItemEmptyBinding(View root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View rootView = inflater.inflate(LayoutIds.item_empty, parent, false);
        if (attach) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static ItemEmptyBinding bind(View view) {
        // No child lookups happen here, so any non-null view is accepted whatever it contains.
        if (view != null) {
            return new ItemEmptyBinding(view);
        }
        throw new NullPointerException("rootView");
    }
}
