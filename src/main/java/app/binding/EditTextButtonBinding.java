/*
 * Binds the four required children of a LinearLayout-rooted layout that holds a button, a custom
 * input widget and two text labels. inflate builds the tree and passes it to bind. bind looks up
 * the children by ID in order and throws a NullPointerException naming the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lime.taxi.key.lib.ngui.widgets.CustomEditTextWidget;

import app.res.AttrIds2;
import app.res.DrawableIds;

/**
 * View binding for the {@link AttrIds2#edit_text_button} layout.
 */
public final class EditTextButtonBinding implements ViewBinding {

    private final LinearLayout root;


    public final Button actionButton;


    /**
     * Holds the widget found under the edit_first ID.
     */
    public final CustomEditTextWidget edDescription;


    /**
     * Found under caption_text; subtitleText below comes from hint_text.
     */
    public final TextView titleText;


    public final TextView subtitleText;

    private EditTextButtonBinding(
            LinearLayout root,
            Button actionButton,
            CustomEditTextWidget inputWidget,
            TextView titleText,
            TextView subtitleText
    ) {
        this.root = root;
        this.actionButton = actionButton;
        this.edDescription = inputWidget;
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
    public static EditTextButtonBinding bind(View view) {
        // Each lookup assigns the ID it searches for, so after a failed lookup this names the
        // missing view. For example, it holds DrawableIds.caption_text when the button and input
        // widget exist but the caption does not.
        int id = 0;

        var actionButton = (Button) ViewBindings.findChildViewById(view, id = DrawableIds.action_button);
        if (actionButton != null) {
            var inputWidget = (CustomEditTextWidget) ViewBindings.findChildViewById(view, id = DrawableIds.edit_first);
            if (inputWidget != null) {
                var titleText = (TextView) ViewBindings.findChildViewById(view, id = DrawableIds.caption_text);
                if (titleText != null) {
                    var subtitleText = (TextView) ViewBindings.findChildViewById(view, id = DrawableIds.hint_text);
                    if (subtitleText != null) {
                        // Lookups after a missing view never run, so only the first absent ID is
                        // reported.
                        return new EditTextButtonBinding((LinearLayout) view,actionButton,inputWidget,titleText,subtitleText);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static EditTextButtonBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // The root is inflated detached and is added by hand only when attachToParent is true.
        var root = inflater.inflate(AttrIds2.edit_text_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
