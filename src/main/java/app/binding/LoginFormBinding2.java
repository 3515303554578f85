/*
 * Binds the login form layout to typed fields for two buttons, an input with its layout, a label
 * and a hint. inflate delegates to inflateWithParent with no parent, which builds the tree and
 * calls bind; bind finds every required child by ID and throws, naming the first one it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class LoginFormBinding2 implements ViewBinding {
    /**
     * Root of the layout; it must be a ScrollView, since bind casts it.
     */
    private final ScrollView root;
    public final Button button;
    public final MaterialButton materialButton;
    public final EditText input;
    public final TextInputLayout inputLayout;
    public final TextView label;
    public final TextView hint;

    private LoginFormBinding2(
            ScrollView root,
            Button button,
            MaterialButton materialButton,
            EditText input,
            TextInputLayout inputLayout,
            TextView label,
            TextView hint
    ) {
        this.root = root;
        this.button = button;
        this.materialButton = materialButton;
        this.input = input;
        this.inputLayout = inputLayout;
        this.label = label;
        this.hint = hint;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }

    public static LoginFormBinding2 inflate(LayoutInflater inflater) {
        // With a null parent nothing is attached, and the root's layout params from the XML are
        // not applied.
        return inflateWithParent(inflater, null, false);
    }

    public static LoginFormBinding2 inflateWithParent(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false here, and attaching happens separately, so bind runs on the
        // same view either way. A true flag needs a non-null parent.
        View rootView = inflater.inflate(LayoutIds.login_form2, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static LoginFormBinding2 bind(View rootView) {
        int id;

        // Leaving this block means a required view was not found; id holds the missing one
        missingId: {
            // Lookups run in field order; the first null breaks out with id still set to that
            // view's ID, so later views are not searched.
            id = ViewIds.button;
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button == null) break missingId;

            id = ViewIds.material_button;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (materialButton == null) break missingId;

            id = ViewIds.input;
            EditText input = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (input == null) break missingId;

            id = ViewIds.input_layout;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) break missingId;

            id = ViewIds.label;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) break missingId;

            id = ViewIds.hint;
            TextView hint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (hint == null) break missingId;

            // The ScrollView cast runs only after all six children are found, and it throws
            // ClassCastException if the root has another type.
            return new LoginFormBinding2(
                    (ScrollView) rootView,
                    button,
                    materialButton,
                    input,
                    inputLayout,
                    label,
                    hint
            );
        }

        // For example, a root lacking only input_layout finds button, material button and input,
        // then breaks with id set to ViewIds.input_layout, and the message ends with that
        // resource's full name.
        throw new NullPointerException(
                "Missing required view with ID: " + rootView.getResources().getResourceName(id)
        );
    }
}
