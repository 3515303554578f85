/*
 * Binds a summary screen whose ScrollView root holds twelve list item widgets, an items container
 * and a divider. bind is the only entry point: it takes a view that is already built, looks up
 * each required child by ID in a fixed order and builds the binding only when every one is found.
 * Otherwise it throws with the resource name of the first missing view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

import lime.taxi.key.lib.ngui.ListItemWidget;

public final class SummaryBinding implements ViewBinding {
    /**
     * Same object as scrollView; both fields are filled from the one cast root.
     */
    private final ScrollView root;
    /**
     * The twelve widgets are held in one field each, in the order bind looks them up.
     */
    public final ListItemWidget firstItem;
    public final ListItemWidget secondItem;
    public final ListItemWidget thirdItem;
    public final ListItemWidget fourthItem;
    public final ListItemWidget fifthItem;
    public final ListItemWidget sixthItem;
    public final ListItemWidget seventhItem;
    public final ListItemWidget eighthItem;
    public final ListItemWidget ninthItem;
    public final ListItemWidget tenthItem;
    public final ListItemWidget eleventhItem;
    public final ListItemWidget twelfthItem;
    /**
     * Found by its own ID like the widgets; bind checks only that it exists, not what its children
     * are.
     */
    public final LinearLayout itemsContainer;
    public final ScrollView scrollView;
    /**
     * Typed as plain View, so bind does no cast on it and a view of any type with this ID is
     * accepted.
     */
    public final View divider;

    // Private constructor for binding
    private SummaryBinding(
        ScrollView root,
        ListItemWidget firstItem,
        ListItemWidget secondItem,
        ListItemWidget thirdItem,
        ListItemWidget fourthItem,
        ListItemWidget fifthItem,
        ListItemWidget sixthItem,
        ListItemWidget seventhItem,
        ListItemWidget eighthItem,
        ListItemWidget ninthItem,
        ListItemWidget tenthItem,
        ListItemWidget eleventhItem,
        ListItemWidget twelfthItem,
        LinearLayout itemsContainer,
        ScrollView scrollView,
        View divider
    ) {
        this.root = root;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
        this.seventhItem = seventhItem;
        this.eighthItem = eighthItem;
        this.ninthItem = ninthItem;
        this.tenthItem = tenthItem;
        this.eleventhItem = eleventhItem;
        this.twelfthItem = twelfthItem;
        this.itemsContainer = itemsContainer;
        this.scrollView = scrollView;
        this.divider = divider;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }

    public static SummaryBinding bind(View rootView) {
        // Assigned before each lookup so that after a break it names the view that was not found.
        int id;

        // Leaving this block means a required view was not found; id holds the missing one
        missingId: {
            // The order of these checks decides which missing ID is reported: only the first
            // failure is seen, and the lookups after it are skipped.
            id = ViewIds.first_item;
            ListItemWidget firstItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
            if (firstItem == null) break missingId;

            id = ViewIds.second_item;
            ListItemWidget secondItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
            if (secondItem == null) break missingId;

            id = ViewIds.third_item;
            ListItemWidget thirdItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
            if (thirdItem == null) break missingId;

            id = ViewIds.fourth_item;
            ListItemWidget fourthItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
            if (fourthItem == null) break missingId;

            id = ViewIds.fifth_item;
            ListItemWidget fifthItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
            if (fifthItem == null) break missingId;

            id = ViewIds.sixth_item;
            ListItemWidget sixthItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
            if (sixthItem == null) break missingId;

            id = ViewIds.seventh_item;
            ListItemWidget seventhItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
            if (seventhItem == null) break missingId;

            id = ViewIds.eighth_item;
            ListItemWidget eighthItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
            if (eighthItem == null) break missingId;

            id = ViewIds.ninth_item;
            ListItemWidget ninthItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
            if (ninthItem == null) break missingId;

            id = ViewIds.tenth_item;
            ListItemWidget tenthItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
            if (tenthItem == null) break missingId;

            id = ViewIds.eleventh_item;
            ListItemWidget eleventhItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
            if (eleventhItem == null) break missingId;

            id = ViewIds.twelfth_item;
            ListItemWidget twelfthItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
            if (twelfthItem == null) break missingId;

            id = ViewIds.items_container;
            LinearLayout itemsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (itemsContainer == null) break missingId;

            // The root cast sits between the container and divider lookups, so a root that is not
            // a ScrollView throws ClassCastException even when the divider is also missing.
            ScrollView scrollView = (ScrollView) rootView;

            id = ViewIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) break missingId;

            // scrollView is passed twice, once as root and once as the public scrollView field.
            return new SummaryBinding(
                scrollView,
                firstItem, secondItem, thirdItem, fourthItem, fifthItem, sixthItem, seventhItem, eighthItem,
                ninthItem, tenthItem, eleventhItem, twelfthItem, itemsContainer, scrollView, divider
            );
        }

        // For example, if only fifth_item is absent, the first four lookups succeed, id is
        // ViewIds.fifth_item when the block is left, and the message ends with that resource's
        // full name.
        throw new NullPointerException(
            "Missing required view with ID: " + rootView.getResources().getResourceName(id)
        );
    }
}
