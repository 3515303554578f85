/*
 * Gives typed access to a login form with a LinearLayout root: three EditTexts, their three
 * TextInputLayouts, a Button and a footer wrapped in a SectionHeaderBinding. inflate builds the
 * AttrIds2.login_form layout and passes it to bind. bind checks eight ids in a fixed order and
 * throws a NullPointerException naming the first one not found. The nested binding is created only
 * after every other view has been found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import app.res.AttrIds2;
import app.res.DrawableIds;

/**
 * Typed view binding for the login_form layout.
 */
public final class LoginFormBinding implements ViewBinding {
    private final LinearLayout root;

    public final TextInputLayout usernameLayout;
    public final TextInputLayout passwordLayout;
    public final TextInputLayout confirmLayout;
    public final EditText usernameInput;
    public final EditText passwordInput;
    public final EditText confirmInput;
    public final Button loginButton;
    /**
     * Holds the SectionHeaderBinding built from the view under DrawableIds.login_footer, not that
     * view itself.
     */
    public final SectionHeaderBinding footerBinding;

    /**
     * bind passes arguments positionally. Three EditText and three TextInputLayout parameters
     * share types, so reordering them still compiles but crosses the fields.
     */
    private LoginFormBinding(LinearLayout root, Button loginButton, EditText usernameInput,
                             EditText passwordInput, EditText confirmInput,
                             TextInputLayout usernameLayout, TextInputLayout passwordLayout,
                             TextInputLayout confirmLayout, SectionHeaderBinding footerBinding) {
        this.root = root;
        this.loginButton = loginButton;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
        this.usernameLayout = usernameLayout;
        this.passwordLayout = passwordLayout;
        this.confirmLayout = confirmLayout;
        this.footerBinding = footerBinding;
    }

    public static LoginFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout's own root is returned with the parent's layout
        // params; addView attaches it only when attachToParent is true, which needs a non-null
        // parent.
        View view = inflater.inflate(AttrIds2.login_form, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static LoginFormBinding bind(View rootView) {
        // Lookup order: login button, the three inputs, the three layouts, then the footer. id is
        // reassigned before each lookup so that a failure can name it.
        int id = DrawableIds.login_button;
        Button loginButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (loginButton != null) {
            id = DrawableIds.login_username_input;
            EditText usernameInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (usernameInput != null) {
                id = DrawableIds.login_password_input;
                EditText passwordInput = (EditText) ViewBindings.findChildViewById(rootView, id);
                if (passwordInput != null) {
                    id = DrawableIds.login_confirm_input;
                    EditText confirmInput = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (confirmInput != null) {
                        id = DrawableIds.login_username_layout;
                        TextInputLayout usernameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                        if (usernameLayout != null) {
                            id = DrawableIds.login_password_layout;
                            TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                            if (passwordLayout != null) {
                                id = DrawableIds.login_confirm_layout;
                                TextInputLayout confirmLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                if (confirmLayout != null) {
                                    id = DrawableIds.login_footer;
                                    // Looked up as a plain View because it is only handed to
                                    // SectionHeaderBinding.bind; any exception from that call
                                    // propagates out of this method unchanged.
                                    View footerView = ViewBindings.findChildViewById(rootView, id);
                                    if (footerView != null) {
                                        SectionHeaderBinding footerBinding = SectionHeaderBinding.bind(footerView);
                                        return new LoginFormBinding((LinearLayout) rootView, loginButton, usernameInput,
                                                passwordInput, confirmInput, usernameLayout,
                                                passwordLayout, confirmLayout, footerBinding);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if everything up to the password layout is found but the confirm layout is not,
        // id holds DrawableIds.login_confirm_layout, and the footer is never looked up.
        // login_footer appears in the message only when all seven earlier views were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
