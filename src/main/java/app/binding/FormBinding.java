/*
 * Holds typed references to the views of the form layout: three EditText inputs, three
 * TextInputLayouts and a TextView, under a ConstraintLayout root. inflate builds the layout
 * detached and hands the root to bind. bind looks up each required child in a fixed order and
 * either returns a new instance or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.R;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

import com.google.android.material.textfield.TextInputLayout;

public final class FormBinding implements ViewProvider {
  private final ConstraintLayout rootView;

  public final EditText emailInput;

  public final TextInputLayout emailLayout;

  public final EditText nameInput;

  public final TextInputLayout nameLayout;

  public final EditText phoneInput;

  public final TextInputLayout phoneLayout;

  public final TextView submitLabel;

  private FormBinding(ConstraintLayout rootView, EditText emailInput,
      TextInputLayout emailLayout, EditText nameInput,
      TextInputLayout nameLayout, EditText phoneInput,
      TextInputLayout phoneLayout, TextView submitLabel) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
    this.phoneInput = phoneInput;
    this.phoneLayout = phoneLayout;
    this.submitLabel = submitLabel;
  }

  @Override
  public ConstraintLayout getView() {
    return rootView;
  }

  public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root for bind to cast. parent must be
    // non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FormBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each lookup assigns id before searching, so a break leaves id naming the view that failed.
    // For example, if emailInput is found but nameInput is not, the message names nameInput.
    missingId: {
      id = R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.nameInput;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      // submitLabel is read from the captionText id, which MapCardBinding also reads as
      // addressText.
      id = R.id.captionText;
      TextView submitLabel = ViewBindings.findChildViewById(rootView, id);
      if (submitLabel == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. A root that is not a ConstraintLayout then
      // throws ClassCastException instead of the missing-view error.
      return new FormBinding((ConstraintLayout) rootView, emailInput, emailLayout, nameInput,
          nameLayout, phoneInput, phoneLayout, submitLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
