/*
 * Binds the info row layout: a LinearLayout root, an icon LinearLayout and a title TextView.
 * inflate feeds a freshly inflated root to bind, which checks both children before building an
 * instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.R;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

public final class InfoRowBinding implements ViewProvider {
  private final LinearLayout rootView;

  public final LinearLayout contentLayout;

  public final LinearLayout iconLayout;

  public final TextView titleText;

  private InfoRowBinding(LinearLayout rootView, LinearLayout contentLayout,
      LinearLayout iconLayout, TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconLayout = iconLayout;
    this.titleText = titleText;
  }

  @Override
  public LinearLayout getView() {
    return rootView;
  }

  public static InfoRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InfoRowBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // contentLayout is the root itself rather than a lookup, because findChildViewById searches
      // only below the root, so it and rootView are the same object. The cast runs before any
      // lookup, so a root that is not a LinearLayout fails with ClassCastException first.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.iconLayout;
      LinearLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new InfoRowBinding((LinearLayout) rootView, contentLayout, iconLayout, titleText);
    }
    // id is the last one assigned before the break, either iconLayout or titleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
