/*
 * Binds the label2 layout by inflating it directly into a required parent and then finding the
 * label TextView beneath that parent. As a result, getRoot() returns the parent rather than a view
 * created from the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.R;

public final class LabelBinding2 implements ViewBinding {
    private final View root;
    @NonNull public final TextView label;

    private LabelBinding2(@NonNull View root, @NonNull TextView label) {
        this.root = root;
        this.label = label;
    }

    @Override
    @NonNull public View getRoot() {
        return root;
    }

    @NonNull
    public static LabelBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked at run time because the @NonNull annotation alone does not stop a null argument.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.label2, parent);
        // bind is given parent, so the search for the label runs over all of parent's children,
        // not only the newly inflated view.
        return bind(parent);
    }

    @NonNull
    public static LabelBinding2 bind(@NonNull View rootView) {
        // If the label is absent, a NullPointerException is raised carrying the resource name of
        // this ID.
        int id = R.id.label2_text;
        TextView label = ViewBindings.findChildViewById(rootView, id);
        if (label == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new LabelBinding2(rootView, label);
    }
}
