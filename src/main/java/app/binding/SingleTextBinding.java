/*
 * Binds a LinearLayout-rooted layout with one TextView. inflate creates the tree and calls bind,
 * which returns an instance only when the text is found.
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

public final class SingleTextBinding implements ViewBinding {
  private final LinearLayout root;

  public final TextView messageText;

  private SingleTextBinding(LinearLayout root, TextView messageText) {
    this.root = root;
    this.messageText = messageText;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static SingleTextBinding bind(View view) {
    int id;
    missingId: {
      // The text is searched under ViewIds.labelText and exposed as messageText; when it is
      // absent, the message names labelText's resource.
      id = ViewIds.labelText;
      TextView messageText = ViewBindings.findChildViewById(view, id);
      if (messageText == null) break missingId;

      return new SingleTextBinding((LinearLayout) view, messageText);
    }
    String name = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  public static SingleTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is a separate addView, which
    // needs a non-null parent.
    View root = inflater.inflate(LayoutIds.singleText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
  
    return bind(root);
  }
}
