/*
 * Gives typed access to a layout whose root is a LinearLayout holding a cancel Button, a
 * FloatingActionButton and a nested LinearLayout. inflate builds the AttrIds2.action_bar layout
 * and passes it to bind. bind looks up each child by id and throws a NullPointerException naming
 * the first one it cannot find, so every field of a returned instance is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.res.AttrIds2;
import app.res.DrawableIds;

/**
 * Typed binding wrapper for the action_bar layout.
 */
public final class ActionBarBinding implements ViewBinding {
    /**
     * Same object as the view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    private final LinearLayout root;

    public final LinearLayout buttonBar;

    public final Button cancelButton;

    public final FloatingActionButton fab;

    private ActionBarBinding(LinearLayout root,
                             Button cancelButton,
                             FloatingActionButton fab,
                             LinearLayout buttonBar) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.fab = fab;
        this.buttonBar = buttonBar;
    }

    public static ActionBarBinding inflate(LayoutInflater inflater,
                                           ViewGroup parent,
                                           boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent's layout params apply to the
        // new root, and the layout's own root comes back rather than the parent; addView then
        // attaches it. With attachToParent true, parent must not be null.
        View view = inflater.inflate(AttrIds2.action_bar, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActionBarBinding bind(View rootView) {
        // id is reassigned before each lookup, so on failure it holds the id that came back null;
        // the order is cancel button, fab, button bar.
        int id = DrawableIds.action_cancel_button;
        Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (cancelButton != null) {
            id = DrawableIds.action_fab;
            FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (fab != null) {
                id = DrawableIds.action_button_bar;
                LinearLayout buttonBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (buttonBar != null) {
                    return new ActionBarBinding((LinearLayout) rootView, cancelButton, fab, buttonBar);
                }
            }
        }

        // Example: if the cancel button and fab are found but the button bar is not, id is still
        // DrawableIds.action_button_bar, and its full resource name (package:type/entry) ends the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
