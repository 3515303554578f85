/*
 * Binds the pickers layout, a FrameLayout root with a DatePicker and a TimePicker. inflate creates
 * it detached and passes the root to bind, which returns an instance only when both pickers are
 * found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import app.res.R;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

public final class PickersBinding implements ViewProvider {
  private final FrameLayout rootView;

  public final DatePicker datePicker;

  public final TimePicker timePicker;

  private PickersBinding(FrameLayout rootView, DatePicker datePicker,
      TimePicker timePicker) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.timePicker = timePicker;
  }

  @Override
  public FrameLayout getView() {
    return rootView;
  }

  public static PickersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.pickers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PickersBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // datePicker is searched first, so when both pickers are missing the exception names
      // datePicker.
      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here rather than the
      // missing-view error.
      return new PickersBinding((FrameLayout) rootView, datePicker, timePicker);
    }
    // id holds datePicker or timePicker, whichever lookup broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
