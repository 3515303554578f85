/*
 * Binds a card layout whose CardView root contains an image and two text views, and exposes them
 * as public fields. inflate creates the view from AttrIds2.card and delegates to bind, which
 * resolves the three children by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.res.AttrIds2;
import app.res.DrawableIds;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

public final class CardBinding
        implements ViewProvider {

    public final ImageView imageView;
    public final CardView cardView;
    public final TextView subtitleView;
    public final TextView titleView;
    private final CardView rootView;

    private CardBinding(CardView rootView, ImageView imageView, CardView cardView, TextView titleView, TextView subtitleView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.cardView = cardView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public static CardBinding bind(View view) {
        int id = DrawableIds.cardImage;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            // The root is cast here only after the image is found. It is then passed twice below,
            // as both rootView and the public cardView field, so the two always refer to the same
            // object.
            CardView card = (CardView) view;
            id = DrawableIds.labelText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = DrawableIds.cardSubtitle;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
                if (subtitleText != null) {
                    return new CardBinding(card, imageView, card, titleText, subtitleText);
                }
            }
        }
        // This is reached when any lookup returns null. id still holds that lookup's id, so the
        // message names the absent view; a missing subtitle, for example, reports the resource
        // name of DrawableIds.cardSubtitle.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static CardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(AttrIds2.card, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return CardBinding.bind(view);
    }

    @Override
    public CardView getView() {
        return this.rootView;
    }
}
