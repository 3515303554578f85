/*
 * Binds a two-child layout, an ImageView and a TextView under a LinearLayout root, into a typed
 * holder. inflate creates it from AttrIds2.imageText and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.AttrIds2;
import app.res.DrawableIds;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

public final class ImageTextBinding
        implements ViewProvider {

    public final ImageView imageView;
    public final TextView textView;
    private final LinearLayout rootView;

    private ImageTextBinding(LinearLayout rootView, ImageView imageView, TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    /**
     * The image is looked up before the text, and the id of whichever lookup fails first is left
     * in id for the error message. The root must be a LinearLayout or the cast throws.
     */
    public static ImageTextBinding bind(View view) {
        int id = DrawableIds.itemImage;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = DrawableIds.itemText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                return new ImageTextBinding((LinearLayout) view, imageView, textView);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ImageTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated without attaching, so bind runs on the new root alone; addView
        // follows only when requested.
        View view = layoutInflater.inflate(AttrIds2.imageText, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return ImageTextBinding.bind(view);
    }

    @Override
    public LinearLayout getView() {
        return this.rootView;
    }
}
