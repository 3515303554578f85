/*
 * Binds a layout whose LinearLayout root holds an AppCompatImageView and a TextView, giving typed
 * access to both children. Callers either inflate the layout resource AttrIds2.appCompatImageText
 * through inflate, which then calls bind, or pass an already inflated view to bind directly. bind
 * finds each child by id and fails fast at the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.AttrIds2;
import app.res.DrawableIds;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

public final class AppCompatImageTextBinding
        implements ViewProvider {

    public final AppCompatImageView imageView;
    public final TextView textView;
    private final LinearLayout rootView;

    private AppCompatImageTextBinding(LinearLayout rootView, AppCompatImageView imageView, TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    /**
     * Children are looked up in a fixed order, image first and then text. id always holds the last
     * id tried, so when a lookup returns null the message names exactly that missing view. A root
     * that is not a LinearLayout raises ClassCastException.
     */
    public static AppCompatImageTextBinding bind(View view) {
        int id = DrawableIds.compatImage;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = DrawableIds.labelText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                return new AppCompatImageTextBinding((LinearLayout) view, appCompatImageView, textView);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static AppCompatImageTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(AttrIds2.appCompatImageText, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return AppCompatImageTextBinding.bind(view);
    }

    @Override
    public LinearLayout getView() {
        return this.rootView;
    }
}
