/*
 * Binds a FrameLayout-rooted layout that pairs a Button with a ProgressBar. inflate creates the
 * tree and delegates to bind, which checks that both children exist before building the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ButtonProgressBinding implements ViewBinding {
  private final FrameLayout root;

  public final Button actionButton;

  public final ProgressBar progressBar;

  private ButtonProgressBinding(FrameLayout root, Button actionButton, ProgressBar progressBar) {
    this.root = root;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ButtonProgressBinding bind(View view) {
    int id;
    // The labeled block turns every failed lookup into a jump to the shared throw; success returns
    // from inside it, so the throw runs only on a miss.
    missingId: {
      id = ViewIds.actionButton;
      Button actionButton = ViewBindings.findChildViewById(view, id);
      if (actionButton == null) break missingId;

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
      if (progressBar == null) break missingId;

      return new ButtonProgressBinding((FrameLayout) view, actionButton, progressBar);
    }
    String name = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  public static ButtonProgressBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while not attaching lets the inflater resolve the root's layout params;
    // parent.addView then attaches only when attachToParent is true.
    View root = inflater.inflate(LayoutIds.buttonProgress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
  
    return bind(root);
  }
}
