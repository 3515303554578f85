/*
 * Binds a screen whose LinearLayout root holds a MaterialButton, a section wrapped through
 * SectionHeaderBinding, four ListItemWidgets, seven LinearLayout panels, a FrameLayout, a MapView,
 * a ProgressBar, a ScrollView and four TextViews. inflate builds the AttrIds2.main_screen layout
 * and passes it to bind. bind looks up twenty ids in a fixed order, each inside the previous
 * success, and throws a NullPointerException naming the first one missing. Every field is final
 * and set once by the constructor, so a returned instance never has a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import lime.taxi.key.lib.ngui.ListItemWidget;

import org.maplibre.android.maps.MapView;

import app.res.AttrIds2;
import app.res.DrawableIds;

/**
 * Typed view binding for the main_screen layout.
 */
public final class MainScreenBinding implements ViewBinding {
    /**
     * The same view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    private final LinearLayout root;

    /**
     * Filled from DrawableIds.main_first_item through main_fourth_item, in that order.
     */
    public final ListItemWidget firstItem;
    public final ListItemWidget secondItem;
    public final ListItemWidget thirdItem;
    public final ListItemWidget fourthItem;
    /**
     * panelA to panelD are looked up before frameContainer, and panelE to panelG after it; the
     * constructor receives them in that same order.
     */
    public final LinearLayout panelA;
    public final LinearLayout panelB;
    public final LinearLayout panelC;
    public final LinearLayout panelD;
    public final LinearLayout panelE;
    public final LinearLayout panelF;
    public final LinearLayout panelG;
    public final FrameLayout frameContainer;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView messageText;
    public final MaterialButton actionButton;
    public final ProgressBar progressBar;
    public final ScrollView scrollView;
    public final MapView mapView;
    public final TextView footerText;
    /**
     * Despite its name, holds the SectionHeaderBinding built from the view under
     * DrawableIds.main_content, not a view.
     */
    public final SectionHeaderBinding toolbar;

    /**
     * Parameter order follows the lookup order in bind, not the field order. bind calls this
     * positionally, and many parameters share a type (four ListItemWidgets, seven LinearLayouts,
     * four TextViews), so any swap among them compiles and silently binds the wrong view to a
     * field.
     */
    private MainScreenBinding(LinearLayout root, MaterialButton actionButton, SectionHeaderBinding contentBinding,
                              ListItemWidget firstItem, ListItemWidget secondItem, ListItemWidget thirdItem,
                              ListItemWidget fourthItem, LinearLayout panelA, LinearLayout panelB,
                              LinearLayout panelC, LinearLayout panelD, FrameLayout frameContainer,
                              LinearLayout panelE, LinearLayout panelF, LinearLayout panelG,
                              MapView mapView, ProgressBar progressBar, ScrollView scrollView,
                              TextView titleText, TextView subtitleText, TextView messageText,
                              TextView footerText) {
        this.root = root;
        this.actionButton = actionButton;
        this.toolbar = contentBinding;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.panelA = panelA;
        this.panelB = panelB;
        this.panelC = panelC;
        this.panelD = panelD;
        this.frameContainer = frameContainer;
        this.panelE = panelE;
        this.panelF = panelF;
        this.panelG = panelG;
        this.mapView = mapView;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.messageText = messageText;
        this.footerText = footerText;
    }

    public static MainScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the new root the parent's layout
        // params while returning that root itself rather than the parent. addView then attaches
        // it, which needs a non-null parent whenever attachToParent is true.
        View view = inflater.inflate(AttrIds2.main_screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static MainScreenBinding bind(View rootView) {
        // id is reassigned before each lookup and read only on failure, so it always holds the id
        // whose lookup returned null.
        int id = DrawableIds.main_action_button;
        MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = DrawableIds.main_content;
            // Taken as a plain View because it is only passed on to SectionHeaderBinding.bind.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                // The nested bind runs right after main_content is found and before the remaining
                // eighteen lookups. An exception from it propagates at once, so none of the later
                // views are checked.
                SectionHeaderBinding contentBinding = SectionHeaderBinding.bind(toolbar);
                id = DrawableIds.main_first_item;
                ListItemWidget firstItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
                if (firstItem != null) {
                    id = DrawableIds.main_second_item;
                    ListItemWidget secondItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
                    if (secondItem != null) {
                        id = DrawableIds.main_third_item;
                        ListItemWidget thirdItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
                        if (thirdItem != null) {
                            id = DrawableIds.main_fourth_item;
                            ListItemWidget fourthItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
                            if (fourthItem != null) {
                                // All seven panels are cast to LinearLayout; a view under one of
                                // these ids that has another class fails with ClassCastException,
                                // not with the missing-view message.
                                id = DrawableIds.main_panel_a;
                                LinearLayout panelA = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (panelA != null) {
                                    id = DrawableIds.main_panel_b;
                                    LinearLayout panelB = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (panelB != null) {
                                        id = DrawableIds.main_panel_c;
                                        LinearLayout panelC = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (panelC != null) {
                                            id = DrawableIds.main_panel_d;
                                            LinearLayout panelD = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (panelD != null) {
                                                id = DrawableIds.main_frame_container;
                                                // The only FrameLayout child, looked up between
                                                // panelD and panelE.
                                                FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (frameContainer != null) {
                                                    id = DrawableIds.main_panel_e;
                                                    LinearLayout panelE = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (panelE != null) {
                                                        id = DrawableIds.main_panel_f;
                                                        LinearLayout panelF = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (panelF != null) {
                                                            id = DrawableIds.main_panel_g;
                                                            LinearLayout panelG = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (panelG != null) {
                                                                id = DrawableIds.main_map_view;
                                                                // The MapView is only cast and stored; no method is
                                                                // called on it in this class.
                                                                MapView mapView = (MapView) ViewBindings.findChildViewById(rootView, id);
                                                                if (mapView != null) {
                                                                    id = DrawableIds.main_progress_bar;
                                                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                                    if (progressBar != null) {
                                                                        id = DrawableIds.main_scroll_view;
                                                                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (scrollView != null) {
                                                                            id = DrawableIds.main_title_text;
                                                                            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (titleText != null) {
                                                                                id = DrawableIds.main_subtitle_text;
                                                                                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (subtitleText != null) {
                                                                                    id = DrawableIds.main_message_text;
                                                                                    TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (messageText != null) {
                                                                                        id = DrawableIds.main_footer_text;
                                                                                        // The last of the twenty lookups; the constructor
                                                                                        // call below is reached only when every id has
                                                                                        // resolved.
                                                                                        TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (footerText != null) {
                                                                                            // Arguments must stay in the constructor's parameter
                                                                                            // order exactly, because same-typed values would
                                                                                            // otherwise land in the wrong fields without a
                                                                                            // compile error.
                                                                                            return new MainScreenBinding((LinearLayout) rootView,
                                                                                                    actionButton, contentBinding, firstItem,
                                                                                                    secondItem, thirdItem, fourthItem, panelA,
                                                                                                    panelB, panelC, panelD, frameContainer,
                                                                                                    panelE, panelF, panelG, mapView, progressBar,
                                                                                                    scrollView, titleText, subtitleText, messageText,
                                                                                                    footerText);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the action button itself is missing, id is DrawableIds.main_action_button.
        // If everything through the map view is found but the progress bar is not, id is
        // main_progress_bar, and getResourceName turns it into its full package:type/entry name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
