/*
 * Binds the detail2 layout. inflate builds the tree detached and optionally adds it to parent;
 * bind then looks up eleven views beneath the LinearLayout root in a fixed order. The first absent
 * view stops binding with a NullPointerException that names its resource. One lookup yields a
 * whole sub-layout, which is wrapped in a nested SectionHeaderBinding rather than stored as a
 * plain view, so callers reach its parts through header. Every field is final and set once by the
 * private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.res.R;

public final class DetailBinding2 implements ViewBinding {
    /**
     * Private and returned through getRoot() as a LinearLayout; it is the layout's top-level view
     * and distinct from every field below.
     */
    private final LinearLayout root;
    /**
     * Filled from the view with ID detail_action_button, which the constructor receives as
     * actionButton.
     */
    @NonNull public final MaterialButton btnNewMessage;
    @NonNull public final CardView card;
    /**
     * A nested binding object rather than a view, created in bind from the view found with the
     * shared header ID.
     */
    @NonNull public final SectionHeaderBinding header;
    @NonNull public final LinearLayout summary;
    @NonNull public final LinearLayout details;
    @NonNull public final LinearLayout notes;
    @NonNull public final LinearLayout extras;
    @NonNull public final RecyclerView recycler;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitle;
    @NonNull public final TextView footnote;

    /**
     * Private so that instances exist only after bind has proven every argument non-null.
     */
    private DetailBinding2(
            @NonNull LinearLayout root,
            @NonNull MaterialButton actionButton,
            @NonNull CardView card,
            @NonNull SectionHeaderBinding header,
            @NonNull LinearLayout summary,
            @NonNull LinearLayout details,
            @NonNull LinearLayout notes,
            @NonNull LinearLayout extras,
            @NonNull RecyclerView recycler,
            @NonNull TextView titleText,
            @NonNull TextView subtitle,
            @NonNull TextView footnote) {
        this.root = root;
        this.btnNewMessage = actionButton;
        this.card = card;
        this.header = header;
        this.summary = summary;
        this.details = details;
        this.notes = notes;
        this.extras = extras;
        this.recycler = recycler;
        this.titleText = titleText;
        this.subtitle = subtitle;
        this.footnote = footnote;
    }

    @Override
    @NonNull public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DetailBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false defers attachment so the next step can add the returned root; parent, when given,
        // still lets the inflater build layout parameters for the root. A null parent with
        // attachToParent true fails on addView.
        View root = inflater.inflate(R.layout.detail2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailBinding2 bind(@NonNull View rootView) {
        // Lookups run in the order of the fields. For example, if titleText and footnote are both
        // absent, the message names detail_title because it is checked first. id is reused so each
        // failure branch can turn the current ID into a resource name.
        int id = R.id.detail_action_button;
        MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.detail_card;
        CardView card = ViewBindings.findChildViewById(rootView, id);
        if (card == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.header;
        // The header is first found as a plain View, so a missing include reports the header ID
        // here rather than failing inside SectionHeaderBinding.
        View headerView = ViewBindings.findChildViewById(rootView, id);
        if (headerView == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Only reached with a non-null view; any exception from SectionHeaderBinding.bind
        // propagates out of this bind.
        SectionHeaderBinding header = SectionHeaderBinding.bind(headerView);
        id = R.id.detail_summary;
        LinearLayout summary = ViewBindings.findChildViewById(rootView, id);
        if (summary == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.detail_details;
        LinearLayout details = ViewBindings.findChildViewById(rootView, id);
        if (details == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.detail_notes;
        LinearLayout notes = ViewBindings.findChildViewById(rootView, id);
        if (notes == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.detail_extras;
        LinearLayout extras = ViewBindings.findChildViewById(rootView, id);
        if (extras == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.detail_recycler;
        RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
        if (recycler == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.detail_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.detail_subtitle;
        TextView subtitle = ViewBindings.findChildViewById(rootView, id);
        if (subtitle == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.detail_footnote;
        TextView footnote = ViewBindings.findChildViewById(rootView, id);
        if (footnote == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // rootView must be a LinearLayout; otherwise this cast throws ClassCastException, and only
        // after all lookups have already succeeded.
        return new DetailBinding2((LinearLayout) rootView, actionButton, card, header, summary, details, notes, extras, recycler, titleText, subtitle, footnote);
    }
}
