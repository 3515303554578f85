/*
 * Binds a ConstraintLayout-rooted form with two EditText fields, two floating action buttons and
 * two labels. inflate builds the view tree, optionally adds it to the parent, and passes it to
 * bind. bind checks the six children by ID in a fixed order and constructs the binding only when
 * all are present. Otherwise it throws a NullPointerException with the name of the first missing
 * ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.res.AttrIds2;
import app.res.DrawableIds;

/**
 * View binding for the {@link AttrIds2#fab_form} layout.
 */
public final class FabFormBinding implements ViewBinding {

    /**
     * The view handed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    private final ConstraintLayout root;


    public final EditText editTextFirst;


    public final EditText editTextSecond;


    public final FloatingActionButton fabFirst;


    public final FloatingActionButton fabSecond;


    public final TextView labelFirst;


    public final TextView labelSecond;

    private FabFormBinding(
            ConstraintLayout root,
            EditText editTextFirst,
            EditText editTextSecond,
            FloatingActionButton fabFirst,
            FloatingActionButton fabSecond,
            TextView labelFirst,
            TextView labelSecond
    ) {
        this.root = root;
        this.editTextFirst = editTextFirst;
        this.editTextSecond = editTextSecond;
        this.fabFirst = fabFirst;
        this.fabSecond = fabSecond;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Binds an already inflated layout; throws if a required child view is missing.
     */
    public static FabFormBinding bind(View view) {
        // Overwritten by each lookup, so it holds the ID that failed when control reaches the
        // throw. For example, a layout that has both edit fields and fab_first but lacks
        // fab_second ends with DrawableIds.fab_second.
        int id = 0;

        var editTextFirst = (EditText) ViewBindings.findChildViewById(view, id = DrawableIds.edit_first);
        if (editTextFirst != null) {
            var editTextSecond = (EditText) ViewBindings.findChildViewById(view, id = DrawableIds.edit_second);
            if (editTextSecond != null) {
                var fabFirst = (FloatingActionButton) ViewBindings.findChildViewById(view, id = DrawableIds.fab_first);
                if (fabFirst != null) {
                    var fabSecond = (FloatingActionButton) ViewBindings.findChildViewById(view, id = DrawableIds.fab_second);
                    if (fabSecond != null) {
                        var labelFirst = (TextView) ViewBindings.findChildViewById(view, id = DrawableIds.label_first);
                        if (labelFirst != null) {
                            var labelSecond = (TextView) ViewBindings.findChildViewById(view, id = DrawableIds.label_second);
                            if (labelSecond != null) {
                                // The root cast runs only after all six lookups succeed; a root of
                                // another type throws a ClassCastException here.
                                return new FabFormBinding((ConstraintLayout) view,editTextFirst,editTextSecond,fabFirst,fabSecond,labelFirst,labelSecond);
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the full resource name that getResourceName
        // returns for the failed ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FabFormBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflation never attaches the view. The parent, if any, is used only for layout params
        // until the optional addView below.
        var root = inflater.inflate(AttrIds2.fab_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
