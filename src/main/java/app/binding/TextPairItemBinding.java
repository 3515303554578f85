/*
 * Binds a FrameLayout-rooted item with title and subtitle TextViews. inflate builds the tree and
 * passes it to bind, which checks both texts before creating the instance, so neither field is
 * ever null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class TextPairItemBinding implements ViewBinding {
  private final FrameLayout root;

  public final TextView titleText;

  public final TextView subtitleText;

  private TextPairItemBinding(FrameLayout root, TextView titleText, TextView subtitleText) {
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static TextPairItemBinding bind(View view) {
    int id;
    // The title is searched first; if it is missing, the subtitle is not searched and the message
    // names ViewIds.titleText.
    missingId: {
      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) break missingId;

      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(view, id);
      if (subtitleText == null) break missingId;

      // Casting the root throws ClassCastException when the bound view is not a FrameLayout.
      return new TextPairItemBinding((FrameLayout) view, titleText, subtitleText);
    }
    String name = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  public static TextPairItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // addView runs only on request, and then requires a non-null parent.
    View root = inflater.inflate(LayoutIds.textPairItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
  
    return bind(root);
  }
}
