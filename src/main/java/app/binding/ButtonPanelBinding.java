/*
 * Binds the same two children as the frame binding, a Button and a FrameLayout under a FrameLayout
 * root, but inflates the button panel layout. bind checks both children before the constructor
 * runs, so the public fields are never null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ButtonPanelBinding implements ViewBinding {
  private final FrameLayout root;

  public final Button actionButton;

  public final FrameLayout contentFrame;

  private ButtonPanelBinding(FrameLayout root, Button actionButton, FrameLayout contentFrame) {
    this.root = root;
    this.actionButton = actionButton;
    this.contentFrame = contentFrame;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ButtonPanelBinding bind(View view) {
    int id;
    missingId: {
      id = ViewIds.actionButton;
      Button actionButton = ViewBindings.findChildViewById(view, id);
      if (actionButton == null) break missingId;

      id = ViewIds.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
      if (contentFrame == null) break missingId;

      // Reached only when both lookups succeed; a root of another type throws ClassCastException
      // here.
      return new ButtonPanelBinding((FrameLayout) view, actionButton, contentFrame);
    }
    // Example: if actionButton is found but contentFrame is not, id still equals
    // ViewIds.contentFrame, so its resource name goes into the message.
    String name = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  public static ButtonPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.buttonPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
  
    return bind(root);
  }
}
