/*
 * Binds a ConstraintLayout-rooted layout with two EditText fields, two floating action buttons, a
 * TextInputLayout and one label. inflate builds the tree detached, optionally adds it to the
 * parent and then calls bind. bind searches for the six children by ID in order and stops at the
 * first one that is missing, throwing a NullPointerException that names it. Otherwise it returns a
 * binding that holds all six views.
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
import com.google.android.material.textfield.TextInputLayout;

import app.res.AttrIds2;
import app.res.DrawableIds;

/**
 * View binding for the {@link AttrIds2#fab_text_input} layout.
 */
public final class FabTextInputBinding implements ViewBinding {

    private final ConstraintLayout root;


    public final EditText editTextFirst;


    public final EditText editTextSecond;


    public final FloatingActionButton fabFirst;


    public final FloatingActionButton fabSecond;


    /**
     * Holds the TextInputLayout found under the input_layout_main ID.
     */
    public final TextInputLayout inputLayout;


    /**
     * Holds the TextView found under the label_first ID.
     */
    public final TextView labelText;

    private FabTextInputBinding(
            ConstraintLayout root,
            EditText editTextFirst,
            EditText editTextSecond,
            FloatingActionButton fabFirst,
            FloatingActionButton fabSecond,
            TextInputLayout inputLayout,
            TextView labelText
    ) {
        this.root = root;
        this.editTextFirst = editTextFirst;
        this.editTextSecond = editTextSecond;
        this.fabFirst = fabFirst;
        this.fabSecond = fabSecond;
        this.inputLayout = inputLayout;
        this.labelText = labelText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Binds an already inflated layout; throws if a required child view is missing.
     */
    public static FabTextInputBinding bind(View view) {
        // Each lookup stores its ID here before searching, so the throw below reports the lookup
        // that returned null. With only edit_first present, it reports edit_second.
        int id = 0;

        var editTextFirst = (EditText) ViewBindings.findChildViewById(view, id = DrawableIds.edit_first);
        if (editTextFirst != null) {
            var editTextSecond = (EditText) ViewBindings.findChildViewById(view, id = DrawableIds.edit_second);
            if (editTextSecond != null) {
                var fabFirst = (FloatingActionButton) ViewBindings.findChildViewById(view, id = DrawableIds.fab_first);
                if (fabFirst != null) {
                    var fabSecond = (FloatingActionButton) ViewBindings.findChildViewById(view, id = DrawableIds.fab_second);
                    if (fabSecond != null) {
                        var inputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id = DrawableIds.input_layout_main);
                        if (inputLayout != null) {
                            var labelText = (TextView) ViewBindings.findChildViewById(view, id = DrawableIds.label_first);
                            if (labelText != null) {
                                // All six children are known to be non-null here, so the root cast
                                // to ConstraintLayout is the only step that can still fail.
                                return new FabTextInputBinding((ConstraintLayout) view,editTextFirst,editTextSecond,fabFirst,fabSecond,inputLayout,labelText);
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        // Only the first missing ID reaches this message, because later lookups are skipped.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FabTextInputBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing the parent with attach false gives the root parent-based layout params without
        // attaching it.
        var root = inflater.inflate(AttrIds2.fab_text_input, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }

        return bind(root);
    }
}
