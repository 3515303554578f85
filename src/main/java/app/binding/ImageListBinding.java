/*
 * Binds a LinearLayout-rooted layout with two ImageViews, two LinearLayout rows and four
 * TextViews. bind resolves every child but one through lookups; rowOne is the root itself, so
 * rowOne and getRoot return the same object. inflate creates the tree and passes it to bind.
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

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ImageListBinding implements ViewBinding {
  private final LinearLayout root;

  /**
   * Bound from ViewIds.iconImage, while imageTwo comes from ViewIds.secondImage.
   */
  public final ImageView imageOne;

  public final ImageView imageTwo;

  public final LinearLayout rowOne;

  public final LinearLayout rowTwo;

  public final TextView textOne;

  public final TextView textTwo;

  public final TextView textThree;

  public final TextView textFour;

  private ImageListBinding(LinearLayout root, ImageView imageOne, ImageView imageTwo,
      LinearLayout rowOne, LinearLayout rowTwo, TextView textOne, TextView textTwo,
      TextView textThree, TextView textFour) {
    this.root = root;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ImageListBinding bind(View view) {
    // id records the child being searched; rowOne needs no search, so id is not updated for it.
    int id;
    missingId: {
      id = ViewIds.iconImage;
      ImageView imageOne = ViewBindings.findChildViewById(view, id);
      if (imageOne == null) break missingId;

      id = ViewIds.secondImage;
      ImageView imageTwo = ViewBindings.findChildViewById(view, id);
      if (imageTwo == null) break missingId;

      // The root layout itself is also exposed as a child binding.
      LinearLayout rowOne = (LinearLayout) view;

      // If rowTwo is missing, id was just set here, so the error names rowLayout; rowOne itself
      // cannot cause a miss.
      id = ViewIds.rowLayout;
      LinearLayout rowTwo = ViewBindings.findChildViewById(view, id);
      if (rowTwo == null) break missingId;

      id = ViewIds.textOne;
      TextView textOne = ViewBindings.findChildViewById(view, id);
      if (textOne == null) break missingId;

      id = ViewIds.textTwo;
      TextView textTwo = ViewBindings.findChildViewById(view, id);
      if (textTwo == null) break missingId;

      id = ViewIds.textThree;
      TextView textThree = ViewBindings.findChildViewById(view, id);
      if (textThree == null) break missingId;

      id = ViewIds.textFour;
      TextView textFour = ViewBindings.findChildViewById(view, id);
      if (textFour == null) break missingId;

      // The same root was already cast for rowOne, so a root that is not a LinearLayout threw
      // there, after the two image lookups but before the rows and texts.
      return new ImageListBinding((LinearLayout) view, imageOne, imageTwo, rowOne, rowTwo, textOne,
          textTwo, textThree, textFour);
    }
    String name = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  public static ImageListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params; the explicit addView
    // attaches afterwards when requested.
    View root = inflater.inflate(LayoutIds.imageList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
  
    return bind(root);
  }
}
