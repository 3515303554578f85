/*
 * Gives typed access to a form whose root is a ScrollView holding two EditTexts with their
 * TextInputLayouts, a help TextView, a Button, a MaterialButton and a CardView. Either inflate
 * overload builds the AttrIds2.form3 layout and passes it to bind. bind looks up the eight
 * children in a fixed order and stops at the first one missing with a NullPointerException naming
 * it. The root is cast only after every lookup succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import app.res.AttrIds2;
import app.res.DrawableIds;

/**
 * Typed view binding for the form layout.
 */
public final class FormBinding3 implements ViewBinding {
    private final ScrollView root;

    public final TextInputLayout emailLayout;
    public final TextInputLayout passwordLayout;
    public final EditText emailInput;
    public final EditText passwordInput;
    public final TextView helpText;
    public final Button submitButton;
    public final MaterialButton cancelButton;
    public final CardView cardContainer;

    /**
     * Parameter order differs from field order, and bind calls this positionally; because two
     * parameters are EditTexts and two are TextInputLayouts, swapping a pair would still compile
     * but bind the wrong views.
     */
    private FormBinding3(ScrollView root, Button submitButton, MaterialButton cancelButton,
                         CardView cardContainer, EditText emailInput, EditText passwordInput,
                         TextInputLayout emailLayout, TextInputLayout passwordLayout,
                         TextView helpText) {
        this.root = root;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
        this.cardContainer = cardContainer;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.helpText = helpText;
    }

    /**
     * Passes a null parent, so the inflated root gets no layout params from a parent;
     * attachToParent is false, so the addView call that would need a parent is never reached.
     */
    public static FormBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FormBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(AttrIds2.form3, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FormBinding3 bind(View rootView) {
        // Lookup order: submit button, cancel button, card container, email input, password input,
        // email layout, password layout, help text; id always holds the one being tried.
        int id = DrawableIds.form_submit_button;
        Button submitButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (submitButton != null) {
            id = DrawableIds.form_cancel_button;
            MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton != null) {
                id = DrawableIds.form_card_container;
                CardView cardContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
                if (cardContainer != null) {
                    id = DrawableIds.form_email_input;
                    EditText emailInput = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (emailInput != null) {
                        id = DrawableIds.form_password_input;
                        EditText passwordInput = (EditText) ViewBindings.findChildViewById(rootView, id);
                        if (passwordInput != null) {
                            id = DrawableIds.form_email_layout;
                            TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                            if (emailLayout != null) {
                                id = DrawableIds.form_password_layout;
                                TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                if (passwordLayout != null) {
                                    id = DrawableIds.form_help_text;
                                    TextView helpText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (helpText != null) {
                                        // The ScrollView cast happens only here, so a root of
                                        // another type whose children are all present fails with
                                        // ClassCastException rather than the missing-view message.
                                        return new FormBinding3((ScrollView) rootView,
                                                submitButton, cancelButton, cardContainer,
                                                emailInput, passwordInput, emailLayout,
                                                passwordLayout, helpText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view up to the password input is found but
        // DrawableIds.form_email_layout is not, id still holds that value, its resource name is
        // appended to the message, and the remaining ids are never tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }
}
