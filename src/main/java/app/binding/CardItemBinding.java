/*
 * Binds the card_item layout, whose root must be a CardView. inflate builds the tree without
 * attaching and adds it to parent only when asked. bind then resolves an image and a title beneath
 * the root, throwing a NullPointerException that names the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.R;

public final class CardItemBinding implements ViewBinding {
    private final CardView root;
    @NonNull public final CardView cardView;
    @NonNull public final ImageView image;
    @NonNull public final TextView title;

    private CardItemBinding(
            @NonNull CardView root,
            @NonNull CardView cardView,
            @NonNull ImageView image,
            @NonNull TextView title) {
        this.root = root;
        this.cardView = cardView;
        this.image = image;
        this.title = title;
    }

    @Override
    @NonNull public CardView getRoot() {
        return root;
    }

    @NonNull
    public static CardItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent may be null only when attachToParent is false; otherwise addView is called on it.
        View root = inflater.inflate(R.layout.card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        // The root doubles as the cardView field and is taken by cast, because findChildViewById
        // does not match the root view. A root that is not a CardView throws ClassCastException
        // here, before any lookup runs.
        CardView cardView = (CardView) rootView;
        int id = R.id.card_item_image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        id = R.id.card_item_title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // root and cardView are the same object.
        return new CardItemBinding((CardView) rootView, cardView, image, title);
    }
}
