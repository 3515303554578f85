/*
 * Binds a form layout rooted in a ConstraintLayout to typed fields: a button, an edit text, a text
 * input layout, four row containers and two labels. inflate builds the view tree from
 * AttrIds2.constraintFormLayout and passes it to bind. bind looks up each child by id in a fixed
 * order and calls the private constructor only after all nine are found. Callers that already hold
 * an inflated tree can call bind directly; either way the instance keeps the same views for its
 * lifetime.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import app.res.AttrIds2;
import app.res.DrawableIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConstraintFormBinding implements ViewBinding {
    /**
     * Private, and exposed only through getRoot, so the ViewBinding contract returns the concrete
     * ConstraintLayout type rather than a plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final LinearLayout contentRow1;

    @NonNull
    public final LinearLayout contentRow2;

    @NonNull
    public final LinearLayout contentRow3;

    @NonNull
    public final LinearLayout contentRow4;

    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    private ConstraintFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
                                  @NonNull EditText editText, @NonNull TextInputLayout inputLayout,
                                  @NonNull LinearLayout contentRow1, @NonNull LinearLayout contentRow2,
                                  @NonNull LinearLayout contentRow3, @NonNull LinearLayout contentRow4,
                                  @NonNull TextView label1, @NonNull TextView label2) {
        this.rootView = rootView;
        this.button = button;
        this.editText = editText;
        this.inputLayout = inputLayout;
        this.contentRow1 = contentRow1;
        this.contentRow2 = contentRow2;
        this.contentRow3 = contentRow3;
        this.contentRow4 = contentRow4;
        this.label1 = label1;
        this.label2 = label2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConstraintFormBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                boolean attachToParent) {
        // Inflates with attachToParent false even when attaching is wanted, so parent only
        // supplies layout parameters for the root; the addView below then attaches it. In both
        // cases the same root goes on to bind.
        View root = inflater.inflate(AttrIds2.constraintFormLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintFormBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so when a lookup returns null and control drops
        // out of the nested ifs, id still holds the id that failed. For example, with the button
        // present but the edit text absent, id is DrawableIds.formEditText when the message is
        // built.
        int id;
        id = DrawableIds.button;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = DrawableIds.formEditText;
            EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editText != null) {
                id = DrawableIds.formInputLayout;
                TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                if (inputLayout != null) {
                    id = DrawableIds.formFirstRow;
                    LinearLayout contentRow1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (contentRow1 != null) {
                        id = DrawableIds.formSecondRow;
                        LinearLayout contentRow2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (contentRow2 != null) {
                            id = DrawableIds.formThirdRow;
                            LinearLayout contentRow3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (contentRow3 != null) {
                                id = DrawableIds.formFourthRow;
                                LinearLayout contentRow4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (contentRow4 != null) {
                                    id = DrawableIds.formFirstLabel;
                                    TextView label1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (label1 != null) {
                                        id = DrawableIds.formSecondLabel;
                                        TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (label2 != null) {
                                            // The root is cast to ConstraintLayout here, so a root
                                            // of another type throws ClassCastException even when
                                            // every child was found.
                                            return new ConstraintFormBinding((ConstraintLayout) rootView, button, editText, inputLayout, contentRow1, contentRow2, contentRow3, contentRow4, label1, label2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the qualified package:type/entry name, so the message names the
        // missing view instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that lacks any required child fails here, at bind time, rather than at the
        // first use of a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
