/*
 * Binds a ConstraintLayout-rooted form of five EditText fields, four TextInputLayout wrappers and
 * two labels. inflate builds the tree detached, adds it to the parent when asked, and calls bind.
 * bind looks up eleven children by ID in a fixed order and returns a binding only when every one
 * is found; otherwise it throws a NullPointerException naming the first missing ID. The field
 * ordinals and the resource ID names differ, so locate a view in the layout by the ID used in
 * bind, not by the field name.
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

import app.res.AttrIds2;
import app.res.DrawableIds;

import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the {@link AttrIds2#form_text_input} layout.
 */
public final class FormTextInputBinding implements ViewBinding {

    private final ConstraintLayout root;


    public final EditText editTextFirst;


    /**
     * Filled from edit_third. Each later EditText field takes the next ID: editTextThird comes
     * from edit_fourth, editTextFourth from edit_fifth and editTextFifth from edit_sixth.
     */
    public final EditText editTextSecond;


    public final EditText editTextThird;


    public final EditText editTextFourth;


    public final EditText editTextFifth;


    /**
     * The four input layouts map one to one onto input_layout_first through input_layout_fourth.
     */
    public final TextInputLayout inputLayoutFirst;


    public final TextInputLayout inputLayoutSecond;


    public final TextInputLayout inputLayoutThird;


    public final TextInputLayout inputLayoutFourth;


    /**
     * Filled from label_second; labelSecond comes from label_third.
     */
    public final TextView labelFirst;


    public final TextView labelSecond;

    private FormTextInputBinding(
            ConstraintLayout root,
            EditText editTextFirst,
            EditText editTextSecond,
            EditText editTextThird,
            EditText editTextFourth,
            EditText editTextFifth,
            TextInputLayout inputLayoutFirst,
            TextInputLayout inputLayoutSecond,
            TextInputLayout inputLayoutThird,
            TextInputLayout inputLayoutFourth,
            TextView labelFirst,
            TextView labelSecond
    ) {
        this.root = root;
        this.editTextFirst = editTextFirst;
        this.editTextSecond = editTextSecond;
        this.editTextThird = editTextThird;
        this.editTextFourth = editTextFourth;
        this.editTextFifth = editTextFifth;
        this.inputLayoutFirst = inputLayoutFirst;
        this.inputLayoutSecond = inputLayoutSecond;
        this.inputLayoutThird = inputLayoutThird;
        this.inputLayoutFourth = inputLayoutFourth;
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
    public static FormTextInputBinding bind(View view) {
        // Holds the ID of the lookup in progress and is left at the failed one when the chain
        // falls through. For example, with all five fields present but input_layout_second absent,
        // the error names input_layout_second and no later lookup runs.
        int id = 0;

        // This lookup order decides which ID is reported when several are missing: edit fields
        // first, then input layouts, then labels.
        var editTextFirst = (EditText) ViewBindings.findChildViewById(view, id = DrawableIds.edit_first);
        if (editTextFirst != null) {
            var editTextSecond = (EditText) ViewBindings.findChildViewById(view, id = DrawableIds.edit_third);
            if (editTextSecond != null) {
                var editTextThird = (EditText) ViewBindings.findChildViewById(view, id = DrawableIds.edit_fourth);
                if (editTextThird != null) {
                    var editTextFourth = (EditText) ViewBindings.findChildViewById(view, id = DrawableIds.edit_fifth);
                    if (editTextFourth != null) {
                        var editTextFifth = (EditText) ViewBindings.findChildViewById(view, id = DrawableIds.edit_sixth);
                        if (editTextFifth != null) {
                            var inputLayoutFirst = (TextInputLayout) ViewBindings.findChildViewById(view, id = DrawableIds.input_layout_first);
                            if (inputLayoutFirst != null) {
                                var inputLayoutSecond = (TextInputLayout) ViewBindings.findChildViewById(view, id = DrawableIds.input_layout_second);
                                if (inputLayoutSecond != null) {
                                    var inputLayoutThird = (TextInputLayout) ViewBindings.findChildViewById(view, id = DrawableIds.input_layout_third);
                                    if (inputLayoutThird != null) {
                                        var inputLayoutFourth = (TextInputLayout) ViewBindings.findChildViewById(view, id = DrawableIds.input_layout_fourth);
                                        if (inputLayoutFourth != null) {
                                            var labelFirst = (TextView) ViewBindings.findChildViewById(view, id = DrawableIds.label_second);
                                            if (labelFirst != null) {
                                                var labelSecond = (TextView) ViewBindings.findChildViewById(view, id = DrawableIds.label_third);
                                                if (labelSecond != null) {
                                                    // Every child is non-null at this point; only the
                                                    // root cast to ConstraintLayout can still fail, with
                                                    // a ClassCastException.
                                                    return new FormTextInputBinding((ConstraintLayout) view,editTextFirst,editTextSecond,editTextThird,editTextFourth,editTextFifth,inputLayoutFirst,inputLayoutSecond,inputLayoutThird,inputLayoutFourth,labelFirst,labelSecond);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        // Reached only through a null lookup, so id is never left at its initial zero when
        // getResourceName runs.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FormTextInputBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated with attach false so that the binding itself decides attachment below.
        var root = inflater.inflate(AttrIds2.form_text_input, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here.
            parent.addView(root);
        }

        return bind(root);
    }
}
