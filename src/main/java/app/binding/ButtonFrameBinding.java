/*
 * Gives typed access to a Button and a FrameLayout inside a FrameLayout-rooted layout. inflate
 * builds the view tree and hands it to bind. bind is the only caller of the private constructor,
 * so each instance holds all three views non-null.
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

public final class ButtonFrameBinding implements ViewBinding {
  private final FrameLayout root;

  public final Button actionButton;

  public final FrameLayout contentFrame;

  private ButtonFrameBinding(FrameLayout root, Button actionButton, FrameLayout contentFrame) {
    this.root = root;
    this.actionButton = actionButton;
    this.contentFrame = contentFrame;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ButtonFrameBinding bind(View view) {
    int id;
    // id is updated before each lookup, so a break leaves the first missing id for the error
    // message below.
    missingId: {
      id = ViewIds.actionButton;
      Button actionButton = ViewBindings.findChildViewById(view, id);
      if (actionButton == null) break missingId;

      id = ViewIds.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
      if (contentFrame == null) break missingId;

      return new ButtonFrameBinding((FrameLayout) view, actionButton, contentFrame);
    }
    String name = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  public static ButtonFrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; attaching, if asked,
    // happens next, and a null parent then fails at addView.
    View root = inflater.inflate(LayoutIds.buttonFrame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
  
    return bind(root);
  }
}
