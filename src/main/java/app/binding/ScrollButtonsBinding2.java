/*
 * Binds a ScrollView-rooted layout with a Button, a MaterialButton and two TextViews. Either
 * inflate overload ends in bind, which finds all four children before building the instance; the
 * one-argument overload inflates with no parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ScrollButtonsBinding2 implements ViewBinding {
  private final ScrollView root;

  public final Button firstButton;

  /**
   * Filled from ViewIds.submitButton; subtitleText likewise comes from ViewIds.descriptionText.
   */
  public final MaterialButton materialButton;

  public final TextView titleText;

  public final TextView subtitleText;

  private ScrollButtonsBinding2(ScrollView root, Button firstButton, MaterialButton materialButton,
      TextView titleText, TextView subtitleText) {
    this.root = root;
    this.firstButton = firstButton;
    this.materialButton = materialButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public ScrollView getRoot() {
    return root;
  }

  /**
   * With a null parent the inflater has no container to turn the root's layout attributes into
   * layout params. Attaching is off too, so the caller must add the root to a parent itself.
   */
  public static ScrollButtonsBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScrollButtonsBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.scrollButtons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
  
    return bind(root);
  }

  public static ScrollButtonsBinding2 bind(View view) {
    int id;
    // Four lookups run in field order and a miss breaks out with id naming that child. A tree
    // lacking the submit button therefore reports submitButton's resource name, even though the
    // field is materialButton.
    missingId: {
      id = ViewIds.firstButton;
      Button firstButton = ViewBindings.findChildViewById(view, id);
      if (firstButton == null) break missingId;

      id = ViewIds.submitButton;
      MaterialButton materialButton = ViewBindings.findChildViewById(view, id);
      if (materialButton == null) break missingId;

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) break missingId;

      id = ViewIds.descriptionText;
      TextView subtitleText = ViewBindings.findChildViewById(view, id);
      if (subtitleText == null) break missingId;

      // Reached only with all four children found; the cast throws ClassCastException if the root
      // is not a ScrollView.
      return new ScrollButtonsBinding2((ScrollView) view, firstButton, materialButton, titleText,
          subtitleText);
    }
    String name = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
