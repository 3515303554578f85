/*
 * Wraps a layout that is a single LinearLayout with no looked-up children, exposing that one view
 * as both root and contentLayout; inflate builds AttrIds2.empty_layout and defers to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import app.res.AttrIds2;

/**
 * Typed binding wrapper for empty layouts that only expose the root view.
 */
public final class EmptyLayoutBinding implements ViewBinding {
    private final LinearLayout root;

    public final LinearLayout contentLayout;

    private EmptyLayoutBinding(LinearLayout root, LinearLayout contentLayout) {
        this.root = root;
        this.contentLayout = contentLayout;
    }

    public static EmptyLayoutBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent,
                                             boolean attachToParent) {
        View view = inflater.inflate(AttrIds2.empty_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static EmptyLayoutBinding bind(View rootView) {
        // With no child lookups, nothing else would reject null: casting null succeeds, so without
        // this check a binding holding null for both fields would be returned.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        LinearLayout root = (LinearLayout) rootView;
        return new EmptyLayoutBinding(root, root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
