/*
 * Binds a LinearLayout-rooted form with two text input fields to typed fields: a button, two edit
 * texts and the two text input layouts. inflate builds the tree from AttrIds2.linearTwoInputLayout
 * and passes it to bind, which looks up the button, then both edit texts, then both input layouts,
 * and calls the private constructor only after all five lookups succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

import app.res.AttrIds2;
import app.res.DrawableIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearTwoInputBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final EditText firstEditText;

    @NonNull
    public final EditText secondEditText;

    @NonNull
    public final TextInputLayout firstInputLayout;

    @NonNull
    public final TextInputLayout secondInputLayout;

    private LinearTwoInputBinding(@NonNull LinearLayout rootView, @NonNull Button button,
                                  @NonNull EditText firstEditText, @NonNull EditText secondEditText,
                                  @NonNull TextInputLayout firstInputLayout,
                                  @NonNull TextInputLayout secondInputLayout) {
        this.rootView = rootView;
        this.button = button;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.firstInputLayout = firstInputLayout;
        this.secondInputLayout = secondInputLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearTwoInputBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                boolean attachToParent) {
        // Passes false so that inflation never attaches; parent only supplies layout parameters,
        // and attaching is done once by addView.
        View root = inflater.inflate(AttrIds2.linearTwoInputLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearTwoInputBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup, in the order button, firstEditText, secondEditText,
        // firstInputLayout, secondInputLayout. If both edit texts are found but firstInputLayout
        // is not, id is DrawableIds.firstInputLayout when the exception is built, even if
        // secondInputLayout is also absent, since lookups stop at the first failure.
        int id;
        id = DrawableIds.button;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = DrawableIds.firstEditText;
            EditText firstEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (firstEditText != null) {
                id = DrawableIds.secondEditText;
                EditText secondEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
                if (secondEditText != null) {
                    id = DrawableIds.firstInputLayout;
                    TextInputLayout firstInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                    if (firstInputLayout != null) {
                        id = DrawableIds.secondInputLayout;
                        TextInputLayout secondInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                        if (secondInputLayout != null) {
                            // The root cast needs a LinearLayout root; any other root type throws
                            // ClassCastException here.
                            return new LinearTwoInputBinding((LinearLayout) rootView, button, firstEditText, secondEditText, firstInputLayout, secondInputLayout);
                        }
                    }
                }
            }
        }
        // Names the first missing child by its qualified resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
