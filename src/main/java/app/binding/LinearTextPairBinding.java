/*
 * Binds a LinearLayout-rooted pair of TextViews, a title and a detail line. inflate builds the
 * tree and calls bind, which checks both texts before creating the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class LinearTextPairBinding implements ViewBinding {
  private final LinearLayout root;

  /**
   * Bound from ViewIds.itemTitleText.
   */
  public final TextView titleText;

  public final TextView detailText;

  private LinearTextPairBinding(LinearLayout root, TextView titleText, TextView detailText) {
    this.root = root;
    this.titleText = titleText;
    this.detailText = detailText;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static LinearTextPairBinding bind(View view) {
    int id;
    // Example: a tree with the detail text but no item title breaks at the first check with id set
    // to ViewIds.itemTitleText, and detailText is never searched.
    missingId: {
      id = ViewIds.itemTitleText;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) break missingId;

      id = ViewIds.detailText;
      TextView detailText = ViewBindings.findChildViewById(view, id);
      if (detailText == null) break missingId;

      return new LinearTextPairBinding((LinearLayout) view, titleText, detailText);
    }
    String name = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  public static LinearTextPairBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(LayoutIds.linearTextPair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
  
    return bind(root);
  }
}
