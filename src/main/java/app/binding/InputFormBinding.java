/*
 * Binds the input_form layout. inflate builds the tree detached, attaches it to parent only on
 * request, and passes it to bind. bind resolves a submit button, an edit field, a header
 * sub-layout and a hint text below the LinearLayout root. The header view is wrapped in a nested
 * SectionHeaderBinding, and the first missing view stops binding with a NullPointerException that
 * names its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.R;

public final class InputFormBinding implements ViewBinding {
    private final LinearLayout root;
    @NonNull public final Button submitButton;
    @NonNull public final EditText input;
    /**
     * A nested binding around the view with ID header, the same ID DetailBinding2 uses for its
     * header.
     */
    @NonNull public final SectionHeaderBinding header;
    @NonNull public final TextView hint;

    private InputFormBinding(
            @NonNull LinearLayout root,
            @NonNull Button submitButton,
            @NonNull EditText input,
            @NonNull SectionHeaderBinding header,
            @NonNull TextView hint) {
        this.root = root;
        this.submitButton = submitButton;
        this.input = input;
        this.header = header;
        this.hint = hint;
    }

    @Override
    @NonNull public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static InputFormBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached; parent must be non-null when attachToParent is true, because addView
        // is then called on it.
        View root = inflater.inflate(R.layout.input_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputFormBinding bind(@NonNull View rootView) {
        // id is reused so each failure branch reports the ID just tried. If the input and hint are
        // both absent, the message names input_form_input, which is checked first.
        int id = R.id.input_form_submit;
        Button submitButton = ViewBindings.findChildViewById(rootView, id);
        if (submitButton == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.input_form_input;
        EditText input = ViewBindings.findChildViewById(rootView, id);
        if (input == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.header;
        // Looked up as a plain View first, so a missing header fails here with the header ID.
        View headerView = ViewBindings.findChildViewById(rootView, id);
        if (headerView == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        SectionHeaderBinding header = SectionHeaderBinding.bind(headerView);
        id = R.id.input_form_hint;
        TextView hint = ViewBindings.findChildViewById(rootView, id);
        if (hint == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root cast runs last, so a root that is not a LinearLayout throws ClassCastException
        // only after all four lookups succeed.
        return new InputFormBinding((LinearLayout) rootView, submitButton, input, header, hint);
    }
}
