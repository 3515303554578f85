/*
 * Binds a screen layout rooted in a CoordinatorLayout. It holds two oval image buttons, two
 * AndroidX SearchView fields, an image view, a container layout, a progress bar, a RecyclerView
 * and two text views. inflate builds it from LayoutIds.searchScreenLayout and passes it to bind.
 * bind finds all ten children by ID in a fixed order and throws, naming the ID, at the first one
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import lime.taxi.key.lib.ngui.widgets.ButtonWithImageOval;

public final class SearchScreenBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ButtonWithImageOval addButton;

    @NonNull
    public final ButtonWithImageOval cancelButton;

    /**
     * Holds the view under ViewIds.searchViewId; the constructor receives it as searchView.
     */
    @NonNull
    public final SearchView edtSearchFrom;

    /**
     * Holds the view under ViewIds.filterSearchViewId, passed to the constructor as
     * filterSearchView.
     */
    @NonNull
    public final SearchView edtSearchTo;

    /**
     * Holds the view under ViewIds.icon2Id, the same ID RowBinding uses for icon1 and
     * DetailBinding for icon2.
     */
    @NonNull
    public final ImageView emptyIcon;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerList;

    /**
     * titleText and subtitleText hold the views under ViewIds.titleId and ViewIds.subtitleId.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    private SearchScreenBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ButtonWithImageOval addButton, @NonNull ButtonWithImageOval cancelButton,
            @NonNull SearchView searchView, @NonNull SearchView filterSearchView,
            @NonNull ImageView emptyIcon, @NonNull LinearLayout container,
            @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerList,
            @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.cancelButton = cancelButton;
        this.edtSearchFrom = searchView;
        this.edtSearchTo = filterSearchView;
        this.emptyIcon = emptyIcon;
        this.container = container;
        this.progressBar = progressBar;
        this.recyclerList = recyclerList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with parent only for layout params. Attaching happens in the next step, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.searchScreenLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchScreenBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before the lookup, so a break on null leaves the failing
        // ID there. For example, if only the subtitle view is absent, nine lookups pass and the
        // message names ViewIds.subtitleId.
        missingId: {
            id = ViewIds.addButtonId;
            ButtonWithImageOval addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }
            id = ViewIds.cancelButtonId;
            ButtonWithImageOval cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = ViewIds.searchViewId;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }
            id = ViewIds.filterSearchViewId;
            SearchView filterSearchView = ViewBindings.findChildViewById(rootView, id);
            if (filterSearchView == null) {
                break missingId;
            }
            id = ViewIds.icon2Id;
            ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
            if (emptyIcon == null) {
                break missingId;
            }
            id = ViewIds.containerId;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = ViewIds.progressBarId;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = ViewIds.recyclerId;
            RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerList == null) {
                break missingId;
            }
            id = ViewIds.titleId;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ViewIds.subtitleId;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            // Reaching this return means all ten views were found. The CoordinatorLayout cast is
            // the last check and throws ClassCastException for any other root type.
            return new SearchScreenBinding((CoordinatorLayout) rootView, addButton, cancelButton,
                    searchView, filterSearchView, emptyIcon, container, progressBar, recyclerList,
                    titleText, subtitleText);
        }
        // Converts the numeric ID to its resource name so the NullPointerException message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
