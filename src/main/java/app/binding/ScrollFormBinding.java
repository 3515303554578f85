/*
 * Binds a LinearLayout-rooted form holding a Button, a ProgressBar, a RadioGroup, a ScrollView and
 * a TextView. The llContainer field is the root itself, so it and getRoot return the same object.
 * Both inflate overloads lead to bind, which finds every child before the constructor runs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ScrollFormBinding implements ViewBinding {
  private final LinearLayout root;

  public final Button firstButton;

  /**
   * Holds the root LinearLayout, assigned from the constructor's innerLayout parameter.
   */
  public final LinearLayout llContainer;

  public final ProgressBar progressBar;

  public final RadioGroup radioGroup;

  public final ScrollView scrollView;

  public final TextView messageText;

  private ScrollFormBinding(LinearLayout root, Button firstButton, LinearLayout innerLayout,
      ProgressBar progressBar, RadioGroup radioGroup, ScrollView scrollView,
      TextView messageText) {
    this.root = root;
    this.firstButton = firstButton;
    this.llContainer = innerLayout;
    this.progressBar = progressBar;
    this.radioGroup = radioGroup;
    this.scrollView = scrollView;
    this.messageText = messageText;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Convenience form with no parent: the root gets no parent-derived layout params and is not
   * attached.
   */
  public static ScrollFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScrollFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.scrollForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
  
    return bind(root);
  }

  public static ScrollFormBinding bind(View view) {
    int id;
    missingId: {
      // firstButton is searched under ViewIds.submitButton, so a missing button is reported by
      // that resource name.
      id = ViewIds.submitButton;
      Button firstButton = ViewBindings.findChildViewById(view, id);
      if (firstButton == null) break missingId;

      // The root layout itself is also exposed as a child binding.
      LinearLayout innerLayout = (LinearLayout) view;

      // No id is set for innerLayout, so id still holds ViewIds.submitButton until this line. The
      // cast above throws ClassCastException for a non-LinearLayout root after only the button
      // lookup.
      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
      if (progressBar == null) break missingId;

      id = ViewIds.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(view, id);
      if (radioGroup == null) break missingId;

      id = ViewIds.scrollContainer;
      ScrollView scrollView = ViewBindings.findChildViewById(view, id);
      if (scrollView == null) break missingId;

      id = ViewIds.messageText;
      TextView messageText = ViewBindings.findChildViewById(view, id);
      if (messageText == null) break missingId;

      // Example: with the button, progress bar and radio group present but no view under
      // ViewIds.scrollContainer, the block breaks there, messageText is never searched, and this
      // constructor is not reached.
      return new ScrollFormBinding((LinearLayout) view, firstButton, innerLayout, progressBar,
          radioGroup, scrollView, messageText);
    }
    String name = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
