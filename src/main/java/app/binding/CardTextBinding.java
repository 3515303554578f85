/*
 * Binds a FrameLayout-rooted card layout: a MaterialCardView, a FrameLayout for an image, and two
 * TextViews for title and subtitle. bind checks the four children in a fixed order and builds the
 * instance only when all are present. inflate creates the tree and routes it through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class CardTextBinding implements ViewBinding {
  private final FrameLayout root;

  public final MaterialCardView cardView;

  public final FrameLayout imageFrame;

  public final TextView titleText;

  public final TextView subtitleText;

  private CardTextBinding(FrameLayout root, MaterialCardView cardView, FrameLayout imageFrame,
      TextView titleText, TextView subtitleText) {
    this.root = root;
    this.cardView = cardView;
    this.imageFrame = imageFrame;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static CardTextBinding bind(View view) {
    int id;
    // Lookups run in field order and stop at the first miss. Example: with cardView and imageFrame
    // found but titleText absent, the block breaks with id set to ViewIds.titleText, subtitleText
    // is never searched, and the message names titleText's resource.
    missingId: {
      id = ViewIds.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(view, id);
      if (cardView == null) break missingId;

      id = ViewIds.imageFrame;
      FrameLayout imageFrame = ViewBindings.findChildViewById(view, id);
      if (imageFrame == null) break missingId;

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) break missingId;

      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(view, id);
      if (subtitleText == null) break missingId;

      return new CardTextBinding((FrameLayout) view, cardView, imageFrame, titleText, subtitleText);
    }
    String name = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  public static CardTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The new root is added to parent only on request; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.cardText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
  
    return bind(root);
  }
}
