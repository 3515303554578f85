/*
 * Binds a ConstraintLayout-rooted form to typed fields: a button, a frame layout, a text input
 * layout, four row containers and two labels. inflate builds the tree from
 * AttrIds2.constraintFrameFormLayout and hands it to bind. bind resolves the children one at a
 * time using the frameForm ids and calls the private constructor only after all nine lookups
 * succeed. Compared with ConstraintFormBinding, the second slot holds a FrameLayout where that
 * class holds an EditText, and every id used here is its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import app.res.AttrIds2;
import app.res.DrawableIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConstraintFrameFormBinding implements ViewBinding {
    /**
     * Returned by getRoot with its concrete ConstraintLayout type, so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final FrameLayout frameLayout;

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

    private ConstraintFrameFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
                                       @NonNull FrameLayout frameLayout, @NonNull TextInputLayout inputLayout,
                                       @NonNull LinearLayout contentRow1, @NonNull LinearLayout contentRow2,
                                       @NonNull LinearLayout contentRow3, @NonNull LinearLayout contentRow4,
                                       @NonNull TextView label1, @NonNull TextView label2) {
        this.rootView = rootView;
        this.button = button;
        this.frameLayout = frameLayout;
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
    public static ConstraintFrameFormBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                     boolean attachToParent) {
        // parent is passed only for layout parameters (attach flag false); attaching, when
        // requested, is done by the explicit addView, so the root is never added twice.
        View root = inflater.inflate(AttrIds2.constraintFrameFormLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintFrameFormBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so on failure it names the first missing child.
        // If the frame, input layout and first row are found but frameFormSecondRow is absent, id
        // is DrawableIds.frameFormSecondRow when control falls through.
        int id;
        id = DrawableIds.frameFormButton;
        // Each cast assumes the layout declares that widget type under this id; a view of another
        // type gives ClassCastException rather than the missing-view message.
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = DrawableIds.frameFormFrame;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameLayout != null) {
                id = DrawableIds.frameFormInputLayout;
                TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                if (inputLayout != null) {
                    id = DrawableIds.frameFormFirstRow;
                    LinearLayout contentRow1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (contentRow1 != null) {
                        id = DrawableIds.frameFormSecondRow;
                        LinearLayout contentRow2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (contentRow2 != null) {
                            id = DrawableIds.frameFormThirdRow;
                            LinearLayout contentRow3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (contentRow3 != null) {
                                id = DrawableIds.frameFormFourthRow;
                                LinearLayout contentRow4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (contentRow4 != null) {
                                    id = DrawableIds.frameFormFirstLabel;
                                    TextView label1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (label1 != null) {
                                        id = DrawableIds.frameFormSecondLabel;
                                        TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (label2 != null) {
                                            // Only reached when all nine children are non-null;
                                            // the root cast to ConstraintLayout throws if the
                                            // layout's root is another type.
                                            return new ConstraintFrameFormBinding((ConstraintLayout) rootView, button, frameLayout, inputLayout, contentRow1, contentRow2, contentRow3, contentRow4, label1, label2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Builds the qualified resource name of the last id tried, which is the first one that was
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals a layout that does not match the fields this class requires, at bind time rather
        // than at first field use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
