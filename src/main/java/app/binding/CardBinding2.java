/*
 * Wraps a layout whose root is a CardView holding one TextView, which is looked up under
 * DrawableIds.label_text. inflate builds the AttrIds2.card layout and hands the view to bind,
 * which throws a NullPointerException naming that id if the TextView is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.AttrIds2;
import app.res.DrawableIds;

/**
 * Typed binding wrapper for the card layout (CardView root).
 */
public final class CardBinding2 implements ViewBinding {
    private final CardView root;

    /**
     * Same object as root, because bind passes the one cast root view for both.
     */
    public final CardView cardView;

    public final TextView captionText;

    private CardBinding2(CardView root,
                         CardView cardView,
                         TextView captionText) {
        this.root = root;
        this.cardView = cardView;
        this.captionText = captionText;
    }

    public static CardBinding2 inflate(LayoutInflater inflater,
                                       ViewGroup parent,
                                       boolean attachToParent) {
        View view = inflater.inflate(AttrIds2.card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static CardBinding2 bind(View rootView) {
        // The cast runs before the lookup, so a root that is not a CardView fails with
        // ClassCastException even when the TextView is present.
        CardView cardView = (CardView) rootView;
        int id = DrawableIds.label_text;
        TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (captionText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new CardBinding2(cardView, cardView, captionText);
    }

    @Override
    public CardView getRoot() {
        return root;
    }
}
