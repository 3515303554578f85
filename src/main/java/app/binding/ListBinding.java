/*
 * Binds a layout that holds a RecyclerView, a progress bar, a text view and a section-header
 * subtree. inflate builds it from LayoutIds.listLayout and calls bind. bind looks up the header
 * first and wraps it with SectionHeaderBinding.bind, then finds the list, progress bar and text in
 * that order, throwing with the first ID not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Wraps the view under ViewIds.sectionHeaderId, the same ID ContentBinding wraps as its
     * footer.
     */
    @NonNull
    public final SectionHeaderBinding header;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView emptyText;

    private ListBinding(@NonNull LinearLayout rootView, @NonNull SectionHeaderBinding header,
            @NonNull RecyclerView list, @NonNull ProgressBar progressBar,
            @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.header = header;
        this.list = list;
        this.progressBar = progressBar;
        this.emptyText = emptyText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching; when attachToParent is true, parent must not be null because
        // addView is called on it.
        View root = inflater.inflate(LayoutIds.listLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out with id still naming that view. For example, a layout lacking
        // the progress bar gets past the header and list checks, then fails with
        // ViewIds.progressBarId in the message.
        missingId: {
            id = ViewIds.sectionHeaderId;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            SectionHeaderBinding headerBinding = SectionHeaderBinding.bind(header);
            id = ViewIds.listId;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }
            id = ViewIds.progressBarId;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = ViewIds.emptyTextId;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }
            // The LinearLayout cast runs last, after all four lookups have succeeded.
            return new ListBinding((LinearLayout) rootView, headerBinding, list, progressBar,
                    emptyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
