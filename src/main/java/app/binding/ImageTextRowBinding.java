/*
 * Binds a LinearLayout-rooted row of two images and a text view, exposing the root both through
 * getRoot and as rowLayout. inflate builds the tree and calls bind. bind looks up the three
 * children by ID and throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.AttrIds2;
import app.res.DrawableIds;

/**
 * View binding for the {@link AttrIds2#image_text_row} layout.
 */
public final class ImageTextRowBinding implements ViewBinding {

    private final LinearLayout root;


    public final ImageView firstImage;


    public final ImageView secondImage;


    /**
     * The same object as root, because bind passes the cast root view for both.
     */
    public final LinearLayout rowLayout;


    public final TextView rowText;

    private ImageTextRowBinding(
            LinearLayout root,
            ImageView firstImage,
            ImageView secondImage,
            LinearLayout rowLayout,
            TextView rowText
    ) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.rowLayout = rowLayout;
        this.rowText = rowText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Binds an already inflated layout; the root also serves as the row layout.
     */
    public static ImageTextRowBinding bind(View view) {
        // Each lookup records its ID here, so if both images are found but row_text is not, the
        // error is reported as row_text.
        int id = 0;

        var firstImage = (ImageView) ViewBindings.findChildViewById(view, id = DrawableIds.first_image);
        if (firstImage != null) {
            var secondImage = (ImageView) ViewBindings.findChildViewById(view, id = DrawableIds.second_image);
            if (secondImage != null) {
                // No lookup happens here; the root itself is used. A root that is not a
                // LinearLayout therefore throws a ClassCastException before row_text is checked.
                var rowLayout = (LinearLayout) view;
                var rowText = (TextView) ViewBindings.findChildViewById(view, id = DrawableIds.row_text);
                if (rowText != null) {
                    return new ImageTextRowBinding(rowLayout,firstImage,secondImage,rowLayout,rowText);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        // The reported name always belongs to one of the three looked-up IDs.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ImageTextRowBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated detached; attachment happens only in the branch below.
        var root = inflater.inflate(AttrIds2.image_text_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
