/*
 * Binds a CoordinatorLayout-rooted screen holding a LinearLayout, a submit Button, a FrameLayout,
 * an ImageView, a RecyclerView and a TextView. bind finds all six children before calling the
 * private constructor, so a caller gets either a fully populated binding or an exception. inflate
 * creates the tree and then binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class CoordinatorListBinding implements ViewBinding {
  private final CoordinatorLayout root;

  public final LinearLayout contentLayout;

  public final Button submitButton;

  public final FrameLayout frameContainer;

  public final ImageView iconImage;

  public final RecyclerView recyclerList;

  /**
   * Filled by bind from the view with ViewIds.footerText, not from an id of its own name.
   */
  public final TextView emptyText;

  private CoordinatorListBinding(CoordinatorLayout root, LinearLayout contentLayout,
      Button submitButton, FrameLayout frameContainer, ImageView iconImage,
      RecyclerView recyclerList, TextView emptyText) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.submitButton = submitButton;
    this.frameContainer = frameContainer;
    this.iconImage = iconImage;
    this.recyclerList = recyclerList;
    this.emptyText = emptyText;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Six lookups run in declaration order. The first null exits the labeled block with id still
   * naming that child, and later children are not searched.
   */
  public static CoordinatorListBinding bind(View view) {
    int id;
    missingId: {
      id = ViewIds.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
      if (contentLayout == null) break missingId;

      id = ViewIds.submitButton;
      Button submitButton = ViewBindings.findChildViewById(view, id);
      if (submitButton == null) break missingId;

      id = ViewIds.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(view, id);
      if (frameContainer == null) break missingId;

      id = ViewIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(view, id);
      if (iconImage == null) break missingId;

      id = ViewIds.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(view, id);
      if (recyclerList == null) break missingId;

      // Because of the id used here, a missing view is reported under footerText's resource name.
      id = ViewIds.footerText;
      TextView emptyText = ViewBindings.findChildViewById(view, id);
      if (emptyText == null) break missingId;

      // The cast requires the bound view to be a CoordinatorLayout; any other root type throws
      // ClassCastException even when all children were found.
      return new CoordinatorListBinding((CoordinatorLayout) view, contentLayout, submitButton,
          frameContainer, iconImage, recyclerList, emptyText);
    }
    String name = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  public static CoordinatorListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching means the parent only shapes layout params; attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(LayoutIds.coordinatorList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
  
    return bind(root);
  }
}
