/*
 * Holds typed references to the views of one inflated panel layout whose root is a
 * CoordinatorLayout, including four nested bindings for included sub-layouts. inflate builds the
 * view tree without attaching it during inflation, optionally adds it to the parent, and then
 * hands it to bind. bind looks up each required child by ID in a fixed order and binds each
 * included layout through its own binding class as soon as that layout is found. It builds the
 * instance only when every lookup succeeds; otherwise it throws a NullPointerException naming the
 * first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lime.taxi.key.lib.ngui.widgets.ButtonTips;

import app.res.AttrIds2;
import app.res.DrawableIds;

/**
 * View binding for the {@link AttrIds2#coordinator_panel} layout.
 */
public final class CoordinatorPanelBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the same view passed to bind, cast to CoordinatorLayout.
     */
    private final CoordinatorLayout root;


    public final FooterBinding includeHeader;


    public final OrderDetailsBinding includeContent;


    public final SettingsBinding includeFooter;


    public final StatusBinding includeActions;


    /**
     * Holds the TextView found under the panel_title ID.
     */
    public final TextView btnSpeedSearch;


    /**
     * Holds the ButtonTips found under the tips_button ID.
     */
    public final ButtonTips tipContainer;


    public final LinearLayout containerLayout;


    /**
     * Holds the LinearLayout found under the footer_layout ID.
     */
    public final LinearLayout llBlackout;

    private CoordinatorPanelBinding(
            CoordinatorLayout root,
            FooterBinding includeHeader,
            OrderDetailsBinding includeContent,
            SettingsBinding includeFooter,
            StatusBinding includeActions,
            TextView titleText,
            ButtonTips tipsButton,
            LinearLayout containerLayout,
            LinearLayout footerLayout
    ) {
        this.root = root;
        this.includeHeader = includeHeader;
        this.includeContent = includeContent;
        this.includeFooter = includeFooter;
        this.includeActions = includeActions;
        this.btnSpeedSearch = titleText;
        this.tipContainer = tipsButton;
        this.containerLayout = containerLayout;
        this.llBlackout = footerLayout;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Binds an already inflated layout, including its nested layouts; throws if a required child view is missing.
     */
    public static CoordinatorPanelBinding bind(View view) {
        // Records the ID of the lookup in progress. Each lookup assigns it before searching, so
        // when the chain falls through it names the first view that was not found. Example: if
        // include_header and include_content are found but include_footer is not, id ends as
        // DrawableIds.include_footer.
        int id = 0;

        var includeHeaderView = ViewBindings.findChildViewById(view, id = DrawableIds.include_header);
        if (includeHeaderView != null) {
            // The nested bind runs before the next lookup. A view missing inside the included
            // header layout therefore throws from FooterBinding.bind with that layout's own ID,
            // and the later children here are never checked.
            var includeHeader = FooterBinding.bind(includeHeaderView);
            var includeContentView = ViewBindings.findChildViewById(view, id = DrawableIds.include_content);
            if (includeContentView != null) {
                var includeContent = OrderDetailsBinding.bind(includeContentView);
                var includeFooterView = ViewBindings.findChildViewById(view, id = DrawableIds.include_footer);
                if (includeFooterView != null) {
                    var includeFooter = SettingsBinding.bind(includeFooterView);
                    var includeActionsView = ViewBindings.findChildViewById(view, id = DrawableIds.include_actions);
                    if (includeActionsView != null) {
                        var includeActions = StatusBinding.bind(includeActionsView);
                        var titleText = (TextView) ViewBindings.findChildViewById(view, id = DrawableIds.panel_title);
                        if (titleText != null) {
                            var tipsButton = (ButtonTips) ViewBindings.findChildViewById(view, id = DrawableIds.tips_button);
                            if (tipsButton != null) {
                                var containerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id = DrawableIds.container_layout);
                                if (containerLayout != null) {
                                    var footerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id = DrawableIds.footer_layout);
                                    if (footerLayout != null) {
                                        // A root that is not a CoordinatorLayout fails this cast
                                        // with a ClassCastException instead of the missing-view
                                        // error.
                                        return new CoordinatorPanelBinding((CoordinatorLayout) view,includeHeader,includeContent,includeFooter,includeActions,titleText,tipsButton,containerLayout,footerLayout);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name, so the message names the
        // layout ID rather than a bare number.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static CoordinatorPanelBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing the parent with attach set to false lets the inflater build layout params from
        // the parent while leaving the view detached. A null parent is accepted here when
        // attachToParent is false.
        var root = inflater.inflate(AttrIds2.coordinator_panel, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent fails here.
            parent.addView(root);
        }

        return bind(root);
    }
}
