/*
 * Binds a LinearLayout-rooted radio row with a separate option container, an inner body, an icon,
 * a radio button and two texts. inflate builds the tree detached, optionally adds it to the parent
 * and calls bind. bind searches for six children by ID in a fixed order and constructs the binding
 * only when all are found. Otherwise it throws a NullPointerException naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.AttrIds2;
import app.res.DrawableIds;

/**
 * View binding for the {@link AttrIds2#radio_row} layout.
 */
public final class RadioRowBinding implements ViewBinding {

    private final LinearLayout root;


    /**
     * Unlike root, this is a child view found under option_container.
     */
    public final LinearLayout optionContainer;


    /**
     * Holds the LinearLayout found under the option_body ID.
     */
    public final LinearLayout content;


    public final AppCompatImageView iconImage;


    public final RadioButton radioButton;


    public final TextView titleText;


    public final TextView subtitleText;

    private RadioRowBinding(
            LinearLayout root,
            LinearLayout optionContainer,
            LinearLayout optionBody,
            AppCompatImageView iconImage,
            RadioButton radioButton,
            TextView titleText,
            TextView subtitleText
    ) {
        this.root = root;
        this.optionContainer = optionContainer;
        this.content = optionBody;
        this.iconImage = iconImage;
        this.radioButton = radioButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Binds an already inflated layout; throws if a required child view is missing.
     */
    public static RadioRowBinding bind(View view) {
        // Tracks the ID being searched. If option_container exists but option_body does not,
        // control reaches the throw with id set to option_body, and nothing after it is checked.
        int id = 0;

        // The lookup order decides which ID the error names when several are missing.
        var optionContainer = (LinearLayout) ViewBindings.findChildViewById(view, id = DrawableIds.option_container);
        if (optionContainer != null) {
            var optionBody = (LinearLayout) ViewBindings.findChildViewById(view, id = DrawableIds.option_body);
            if (optionBody != null) {
                var iconImage = (AppCompatImageView) ViewBindings.findChildViewById(view, id = DrawableIds.option_icon);
                if (iconImage != null) {
                    var radioButton = (RadioButton) ViewBindings.findChildViewById(view, id = DrawableIds.option_radio);
                    if (radioButton != null) {
                        var titleText = (TextView) ViewBindings.findChildViewById(view, id = DrawableIds.title_text);
                        if (titleText != null) {
                            var subtitleText = (TextView) ViewBindings.findChildViewById(view, id = DrawableIds.subtitle_text);
                            if (subtitleText != null) {
                                // The root is cast to LinearLayout only after all six children are
                                // found.
                                return new RadioRowBinding((LinearLayout) view,optionContainer,optionBody,iconImage,radioButton,titleText,subtitleText);
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        // getResourceName gives the readable resource name for the failed ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static RadioRowBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated without attaching, so only the check below decides whether the view is added to
        // the parent.
        var root = inflater.inflate(AttrIds2.radio_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
