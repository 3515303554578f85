/*
 * Binds a LinearLayout-rooted option row with an icon, a radio button and two texts, exposing the
 * root also as optionContainer. inflate builds the tree, optionally attaches it, and calls bind.
 * bind casts the root first, then looks up four children by ID in order. It throws a
 * NullPointerException naming the first one missing.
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
 * View binding for the {@link AttrIds2#radio_option} layout.
 */
public final class RadioOptionBinding implements ViewBinding {

    private final LinearLayout root;


    /**
     * Refers to the same view as root, not to a separate child.
     */
    public final LinearLayout optionContainer;


    public final AppCompatImageView iconImage;


    public final RadioButton radioButton;


    public final TextView titleText;


    public final TextView subtitleText;

    private RadioOptionBinding(
            LinearLayout root,
            LinearLayout optionContainer,
            AppCompatImageView iconImage,
            RadioButton radioButton,
            TextView titleText,
            TextView subtitleText
    ) {
        this.root = root;
        this.optionContainer = optionContainer;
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
     * Binds an already inflated layout; the root also serves as the option container.
     */
    public static RadioOptionBinding bind(View view) {
        // Cast before any lookup, so a root of another type fails with a ClassCastException even
        // when every child exists.
        var rootLayout = (LinearLayout) view;
        // Each following lookup assigns it. With option_icon and option_radio found but title_text
        // missing, the message names title_text.
        int id = 0;

        var iconImage = (AppCompatImageView) ViewBindings.findChildViewById(view, id = DrawableIds.option_icon);
        if (iconImage != null) {
            var radioButton = (RadioButton) ViewBindings.findChildViewById(view, id = DrawableIds.option_radio);
            if (radioButton != null) {
                var titleText = (TextView) ViewBindings.findChildViewById(view, id = DrawableIds.title_text);
                if (titleText != null) {
                    var subtitleText = (TextView) ViewBindings.findChildViewById(view, id = DrawableIds.subtitle_text);
                    if (subtitleText != null) {
                        // The root is passed twice, so root and optionContainer share one view.
                        return new RadioOptionBinding(rootLayout,rootLayout,iconImage,radioButton,titleText,subtitleText);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        // Lookups after the first missing view are skipped, so only that ID appears in the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static RadioOptionBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is used only for layout params during inflation; adding the view happens
        // below.
        var root = inflater.inflate(AttrIds2.radio_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
