/*
 * Binds a layout whose root is a single LinearLayout. inflate builds it from
 * AttrIds2.linearSingleLayout and bind wraps the root, exposing the same object both through
 * getRoot and as contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.AttrIds2;
import androidx.viewbinding.ViewBinding;

public final class LinearSingleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * rootView and contentLayout are expected to be the same view; bind passes one object for
     * both.
     */
    private LinearSingleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        View root = inflater.inflate(AttrIds2.linearSingleLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No child lookups are made, so there is no missing-view case; the only failures are a null
     * root and a root that is not a LinearLayout (ClassCastException).
     */
    @NonNull
    public static LinearSingleBinding bind(@NonNull View rootView) {
        // Checked explicitly despite @NonNull, so a null root fails with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        LinearLayout linearLayout = (LinearLayout) rootView;
        return new LinearSingleBinding(linearLayout, linearLayout);
    }
}
