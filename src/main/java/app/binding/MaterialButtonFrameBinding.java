/*
 * Binds a FrameLayout-rooted layout holding a MaterialButton and a FrameLayout. It uses the same
 * ids as the plain-Button frame binding but inflates its own layout. bind checks both children,
 * then builds the instance, and inflate feeds a fresh tree into bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class MaterialButtonFrameBinding implements ViewBinding {
  private final FrameLayout root;

  public final MaterialButton actionButton;

  public final FrameLayout contentFrame;

  private MaterialButtonFrameBinding(FrameLayout root, MaterialButton actionButton,
      FrameLayout contentFrame) {
    this.root = root;
    this.actionButton = actionButton;
    this.contentFrame = contentFrame;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static MaterialButtonFrameBinding bind(View view) {
    int id;
    missingId: {
      id = ViewIds.actionButton;
      // The generic lookup result is assigned to MaterialButton, so a view with this id that is
      // not a MaterialButton throws ClassCastException here rather than being reported as missing.
      MaterialButton actionButton = ViewBindings.findChildViewById(view, id);
      if (actionButton == null) break missingId;

      id = ViewIds.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
      if (contentFrame == null) break missingId;

      return new MaterialButtonFrameBinding((FrameLayout) view, actionButton, contentFrame);
    }
    String name = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  public static MaterialButtonFrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Without attaching, only the inflater's parent-based layout params are applied; addView
    // follows if asked.
    View root = inflater.inflate(LayoutIds.materialButtonFrame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
  
    return bind(root);
  }
}
