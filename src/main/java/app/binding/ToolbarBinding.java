/*
 * Binds a toolbar layout whose root is a FrameLayout holding an ImageButton, a Button, two
 * FrameLayout containers, a RelativeLayout header and a title TextView. inflate builds the
 * AttrIds2.toolbar layout and hands the view to bind. bind checks six ids in order and throws a
 * NullPointerException naming the first one not found, so every field of a returned instance is
 * non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.AttrIds2;
import app.res.DrawableIds;

/**
 * Typed binding wrapper for the toolbar layout.
 */
public final class ToolbarBinding implements ViewBinding {
    private final FrameLayout root;

    /**
     * searchContainer and bodyContainer share the FrameLayout type. The constructor takes
     * searchContainer second and bodyContainer fifth, and bind must keep that positional order or
     * the two are swapped without a compile error.
     */
    public final FrameLayout searchContainer;

    public final RelativeLayout headerLayout;

    public final ImageButton backButton;

    public final Button menuButton;

    public final TextView titleText;

    public final FrameLayout bodyContainer;

    /**
     * Parameter order follows the lookup order in bind rather than the field order.
     */
    private ToolbarBinding(FrameLayout root,
                           ImageButton backButton,
                           FrameLayout searchContainer,
                           Button menuButton,
                           FrameLayout bodyContainer,
                           RelativeLayout headerLayout,
                           TextView titleText) {
        this.root = root;
        this.backButton = backButton;
        this.searchContainer = searchContainer;
        this.menuButton = menuButton;
        this.bodyContainer = bodyContainer;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
    }

    public static ToolbarBinding inflate(LayoutInflater inflater,
                                         ViewGroup parent,
                                         boolean attachToParent) {
        // Inflating against the parent without attaching returns the layout's own root, carrying
        // the parent's layout params. addView then attaches it only when asked, and that call
        // needs a non-null parent.
        View view = inflater.inflate(AttrIds2.toolbar, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ToolbarBinding bind(View rootView) {
        // Lookup order: back button, search container, menu button, body container, header layout,
        // title text. id is reassigned before each lookup so the failure path can name the missing
        // one.
        int id = DrawableIds.toolbar_back_button;
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = DrawableIds.toolbar_search_container;
            FrameLayout searchContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (searchContainer != null) {
                id = DrawableIds.toolbar_menu_button;
                Button menuButton = (Button) ViewBindings.findChildViewById(rootView, id);
                if (menuButton != null) {
                    id = DrawableIds.toolbar_body_container;
                    FrameLayout bodyContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (bodyContainer != null) {
                        id = DrawableIds.toolbar_header_layout;
                        RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (headerLayout != null) {
                            id = DrawableIds.toolbar_title_text;
                            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (titleText != null) {
                                // The FrameLayout cast happens only after all six lookups succeed,
                                // so a root of another type with every child present fails here
                                // with ClassCastException.
                                return new ToolbarBinding((FrameLayout) rootView, backButton,
                                        searchContainer, menuButton, bodyContainer,
                                        headerLayout, titleText);
                            }
                        }
                    }
                }
            }
        }

        // Example: if the back button, search container and menu button are found but the body
        // container is not, id holds DrawableIds.toolbar_body_container, its resource name ends
        // the message, and the header and title are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
