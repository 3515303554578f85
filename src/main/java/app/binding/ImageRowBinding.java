/*
 * Binds a LinearLayout-rooted row with an icon, a container and a text on each side. inflate
 * builds the tree, adds it to the parent when requested, and passes it to bind. bind finds the six
 * children by ID in order and either builds the binding or throws a NullPointerException naming
 * the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.AttrIds2;
import app.res.DrawableIds;

/**
 * View binding for the {@link AttrIds2#image_row} layout.
 */
public final class ImageRowBinding implements ViewBinding {

    private final LinearLayout root;


    /**
     * Found under left_icon; rightIcon, leftContainer and rightContainer use the matching
     * right_icon, left_container and right_container IDs.
     */
    public final AppCompatImageView leftIcon;


    public final AppCompatImageView rightIcon;


    public final LinearLayout leftContainer;


    public final LinearLayout rightContainer;


    /**
     * Found under title_text; rightText is found under subtitle_text.
     */
    public final TextView leftText;


    public final TextView rightText;

    private ImageRowBinding(
            LinearLayout root,
            AppCompatImageView leftIcon,
            AppCompatImageView rightIcon,
            LinearLayout leftContainer,
            LinearLayout rightContainer,
            TextView leftText,
            TextView rightText
    ) {
        this.root = root;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Binds an already inflated layout; throws if a required child view is missing.
     */
    public static ImageRowBinding bind(View view) {
        // Set by each lookup before it searches, so the throw reports the lookup that failed. With
        // both icons and both containers present but no title_text, the message names title_text.
        int id = 0;

        var leftIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id = DrawableIds.left_icon);
        if (leftIcon != null) {
            var rightIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id = DrawableIds.right_icon);
            if (rightIcon != null) {
                var leftContainer = (LinearLayout) ViewBindings.findChildViewById(view, id = DrawableIds.left_container);
                if (leftContainer != null) {
                    var rightContainer = (LinearLayout) ViewBindings.findChildViewById(view, id = DrawableIds.right_container);
                    if (rightContainer != null) {
                        var leftText = (TextView) ViewBindings.findChildViewById(view, id = DrawableIds.title_text);
                        if (leftText != null) {
                            var rightText = (TextView) ViewBindings.findChildViewById(view, id = DrawableIds.subtitle_text);
                            if (rightText != null) {
                                // The root is cast to LinearLayout only here, after every child
                                // lookup has succeeded.
                                return new ImageRowBinding((LinearLayout) view,leftIcon,rightIcon,leftContainer,rightContainer,leftText,rightText);
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        // Only the first missing ID is reported; later lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ImageRowBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Kept detached during inflation; the parent only supplies layout params.
        var root = inflater.inflate(AttrIds2.image_row, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }

        return bind(root);
    }
}
