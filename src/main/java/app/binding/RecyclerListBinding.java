/*
 * Binds a LinearLayout-rooted list screen made of an included section header, a RecyclerView and a
 * progress bar. inflate builds the tree and calls bind. bind binds the header through
 * SectionHeaderBinding as soon as it is found, then looks up the list and the progress bar. It
 * throws a NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.AttrIds2;
import app.res.DrawableIds;

/**
 * View binding for the {@link AttrIds2#list_with_header} layout.
 */
public final class RecyclerListBinding implements ViewBinding {

    private final LinearLayout root;


    /**
     * Binding for the included header, built from the view found under header_include.
     */
    public final SectionHeaderBinding headerInclude;


    public final RecyclerView recyclerList;


    public final ProgressBar progressBar;

    private RecyclerListBinding(
            LinearLayout root,
            SectionHeaderBinding headerInclude,
            RecyclerView recyclerList,
            ProgressBar progressBar
    ) {
        this.root = root;
        this.headerInclude = headerInclude;
        this.recyclerList = recyclerList;
        this.progressBar = progressBar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Binds an already inflated layout; throws if a required child view is missing.
     */
    public static RecyclerListBinding bind(View view) {
        // Each lookup stores its ID here. With header_include and recycler_list present but
        // progress_bar missing, the error names progress_bar.
        int id = 0;

        var headerIncludeView = ViewBindings.findChildViewById(view, id = DrawableIds.header_include);
        if (headerIncludeView != null) {
            // Runs before the other lookups, so a problem inside the header layout throws from
            // SectionHeaderBinding.bind first.
            var headerInclude = SectionHeaderBinding.bind(headerIncludeView);
            var recyclerList = (RecyclerView) ViewBindings.findChildViewById(view, id = DrawableIds.recycler_list);
            if (recyclerList != null) {
                var progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id = DrawableIds.progress_bar);
                if (progressBar != null) {
                    // The root cast is the last step and happens only when all three views exist.
                    return new RecyclerListBinding((LinearLayout) view,headerInclude,recyclerList,progressBar);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static RecyclerListBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated detached; addView below attaches it only when attachToParent is true.
        var root = inflater.inflate(AttrIds2.list_with_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
