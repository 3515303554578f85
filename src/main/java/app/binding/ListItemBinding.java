/*
 * Binds the list item layout, whose LinearLayout root contains a card, a thumbnail, text fields,
 * two buttons, a ListItemWidget and a section header. bind looks up thirteen children in a fixed
 * order and wraps the actionsBar view in its own SectionHeaderBinding. It builds the instance only
 * after all are found, and any child it cannot find ends the search with an exception naming that
 * id. inflate creates the layout detached and passes its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.res.R;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;
import lime.taxi.key.lib.ngui.ListItemWidget;

public final class ListItemBinding implements ViewProvider {
  private final LinearLayout rootView;

  /**
   * Holds the SectionHeaderBinding built from the view with id actionsBar, not that view itself.
   */
  public final SectionHeaderBinding actionsBar;

  public final LinearLayout actionsLayout;

  public final CardView card;

  public final LinearLayout detailsLayout;

  public final ListItemWidget listItem;

  public final TextView dateText;

  public final Button primaryButton;

  public final TextView priceText;

  public final Button secondaryButton;

  public final TextView statusText;

  public final TextView subtitleText;

  public final ImageView thumbnail;

  /**
   * titleText holds the view with id listItemTitleText.
   */
  public final TextView titleText;

  /**
   * Arguments are positional and many share a type: five TextViews, two Buttons, and three
   * LinearLayouts including the root. A swapped argument therefore compiles and silently binds the
   * wrong view. The order here also differs from the order in which bind finds the views.
   */
  private ListItemBinding(LinearLayout rootView, SectionHeaderBinding actionsBar,
      LinearLayout actionsLayout, CardView card,
      LinearLayout detailsLayout, ListItemWidget listItem, TextView dateText,
      Button primaryButton, TextView priceText, Button secondaryButton,
      TextView statusText, TextView subtitleText, ImageView thumbnail,
      TextView titleText) {
    this.rootView = rootView;
    this.actionsBar = actionsBar;
    this.actionsLayout = actionsLayout;
    this.card = card;
    this.detailsLayout = detailsLayout;
    this.listItem = listItem;
    this.dateText = dateText;
    this.primaryButton = primaryButton;
    this.priceText = priceText;
    this.secondaryButton = secondaryButton;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
  }

  @Override
  public LinearLayout getView() {
    return rootView;
  }

  public static ListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and calling addView afterwards makes inflate return the
    // item root itself, which is what bind expects. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.actionsLayout;
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.listItem;
      ListItemWidget listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.actionsBar;
      // Looked up as a plain View and handed straight to SectionHeaderBinding.bind, so any failure
      // inside that bind surfaces before dateText and the later views are searched.
      View actionsBar = ViewBindings.findChildViewById(rootView, id);
      if (actionsBar == null) {
        break missingId;
      }
      SectionHeaderBinding binding_actionsBar = SectionHeaderBinding.bind(actionsBar);

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // If every earlier lookup succeeds but this one fails, the exception names
      // listItemTitleText, not titleText.
      id = R.id.listItemTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ListItemBinding((LinearLayout) rootView, binding_actionsBar, actionsLayout, card,
          detailsLayout, listItem, dateText, primaryButton, priceText, secondaryButton, statusText,
          subtitleText, thumbnail, titleText);
    }
    // Reached only through a break, where id still holds the id of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
