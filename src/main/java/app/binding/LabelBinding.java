/*
 * Wraps a layout whose root is a FrameLayout holding one TextView under DrawableIds.label_text.
 * inflate builds it from AttrIds2.label, and bind either finds that TextView or throws a
 * NullPointerException naming the id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.AttrIds2;
import app.res.DrawableIds;

/**
 * Typed binding wrapper for the label layout (FrameLayout root).
 */
public final class LabelBinding implements ViewBinding {
    private final FrameLayout root;

    public final TextView labelText;

    private LabelBinding(FrameLayout root, TextView labelText) {
        this.root = root;
        this.labelText = labelText;
    }

    public static LabelBinding inflate(LayoutInflater inflater,
                                       ViewGroup parent,
                                       boolean attachToParent) {
        // Inflated without attaching so the returned root is the layout's own view; addView
        // attaches it only when asked.
        View view = inflater.inflate(AttrIds2.label, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static LabelBinding bind(View rootView) {
        int id = DrawableIds.label_text;
        TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The FrameLayout cast comes after the lookup, so a root of another type that still
        // contains the TextView fails here with ClassCastException.
        return new LabelBinding((FrameLayout) rootView, labelText);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
