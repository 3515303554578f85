/*
 * Binds the icon_row layout, resolving three icon views, three container LinearLayouts and three
 * TextViews. inflate builds the tree detached, adds it to parent only on request, and passes it to
 * bind. bind resolves the nine child views below the LinearLayout root in a fixed order and throws
 * a NullPointerException naming the first ID that is absent. The resulting object never changes:
 * each field is final and assigned once in the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.R;

public final class IconRowBinding implements ViewBinding {
    private final LinearLayout root;
    /**
     * The left and right icons are AppCompatImageView while the centre one is a plain ImageView.
     * The layout must declare matching types, or the assignment in bind fails with
     * ClassCastException.
     */
    @NonNull public final AppCompatImageView iconLeft;
    @NonNull public final ImageView iconCenter;
    @NonNull public final AppCompatImageView iconRight;
    @NonNull public final LinearLayout start;
    @NonNull public final LinearLayout middle;
    @NonNull public final LinearLayout end;
    @NonNull public final TextView labelLeft;
    @NonNull public final TextView labelCenter;
    @NonNull public final TextView labelRight;

    /**
     * Called only by bind, after every lookup has returned a non-null view.
     */
    private IconRowBinding(
            @NonNull LinearLayout root,
            @NonNull AppCompatImageView iconLeft,
            @NonNull ImageView iconCenter,
            @NonNull AppCompatImageView iconRight,
            @NonNull LinearLayout start,
            @NonNull LinearLayout middle,
            @NonNull LinearLayout end,
            @NonNull TextView labelLeft,
            @NonNull TextView labelCenter,
            @NonNull TextView labelRight) {
        this.root = root;
        this.iconLeft = iconLeft;
        this.iconCenter = iconCenter;
        this.iconRight = iconRight;
        this.start = start;
        this.middle = middle;
        this.end = end;
        this.labelLeft = labelLeft;
        this.labelCenter = labelCenter;
        this.labelRight = labelRight;
    }

    /**
     * Returns the LinearLayout that bind received, which is not one of the nine looked-up
     * children.
     */
    @Override
    @NonNull public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconRowBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater gets parent only for layout parameters; the next step does the attaching,
        // and that step needs a non-null parent.
        View root = inflater.inflate(R.layout.icon_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconRowBinding bind(@NonNull View rootView) {
        // Each lookup reuses id so the shared failure branch can report the current ID by resource
        // name. For example, if only icon_row_end is missing, the first five lookups succeed and
        // the sixth throws with that name.
        int id = R.id.icon_row_icon_left;
        // findChildViewById searches below the root's children, so none of these IDs may sit on
        // the root view itself.
        AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
        if (iconLeft == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.icon_row_icon_center;
        ImageView iconCenter = ViewBindings.findChildViewById(rootView, id);
        if (iconCenter == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.icon_row_icon_right;
        AppCompatImageView iconRight = ViewBindings.findChildViewById(rootView, id);
        if (iconRight == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.icon_row_start;
        LinearLayout start = ViewBindings.findChildViewById(rootView, id);
        if (start == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.icon_row_middle;
        LinearLayout middle = ViewBindings.findChildViewById(rootView, id);
        if (middle == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.icon_row_end;
        LinearLayout end = ViewBindings.findChildViewById(rootView, id);
        if (end == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.icon_row_label_left;
        TextView labelLeft = ViewBindings.findChildViewById(rootView, id);
        if (labelLeft == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.icon_row_label_center;
        TextView labelCenter = ViewBindings.findChildViewById(rootView, id);
        if (labelCenter == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.icon_row_label_right;
        TextView labelRight = ViewBindings.findChildViewById(rootView, id);
        if (labelRight == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root is cast here, after all nine lookups, so a root that is not a LinearLayout
        // throws ClassCastException only once the children have been found.
        return new IconRowBinding((LinearLayout) rootView, iconLeft, iconCenter, iconRight, start, middle, end, labelLeft, labelCenter, labelRight);
    }
}
