/*
 * Binds the oval buttons layout: a LinearLayout root with two ButtonOvalAccent children, where the
 * root also serves as container. bind checks both buttons and then builds the instance. inflate
 * creates the layout detached and hands its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.res.R;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;
import lime.taxi.key.lib.ngui.widgets.ButtonOvalAccent;

public final class OvalButtonsBinding implements ViewProvider {
  private final LinearLayout rootView;

  public final ButtonOvalAccent firstButton;

  public final LinearLayout container;

  public final ButtonOvalAccent secondButton;

  /**
   * Parameters come as firstButton, secondButton, container, which differs from the field order.
   * Both buttons share a type, so swapping them compiles and swaps the views.
   */
  private OvalButtonsBinding(LinearLayout rootView, ButtonOvalAccent firstButton,
      ButtonOvalAccent secondButton, LinearLayout container) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.container = container;
    this.secondButton = secondButton;
  }

  @Override
  public LinearLayout getView() {
    return rootView;
  }

  public static OvalButtonsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.oval_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OvalButtonsBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.firstButton;
      ButtonOvalAccent firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      ButtonOvalAccent secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // container is the root itself, taken by cast because findChildViewById searches only below
      // the root. The cast runs after the lookups, so a missing button is reported before a wrong
      // root type.
      LinearLayout container = (LinearLayout) rootView;

      return new OvalButtonsBinding((LinearLayout) rootView, firstButton, secondButton, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
