/*
 * Binds the stats layout: a LinearLayout root holding a card, a counter, a photo, a rating bar,
 * five LinearLayouts and five TextViews. Unlike the other bindings here there is no inflate, so
 * the caller must inflate the layout and pass its root to bind. bind looks up fourteen children in
 * a fixed order and returns an instance only when all are present. Otherwise it throws with the
 * first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;

import app.res.R;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;
import lime.taxi.key.lib.ngui.widgets.AutoNumberWidget;
import lime.taxi.key.lib.utils.ImageViewAuto;

public final class StatsBinding implements ViewProvider {
  private final LinearLayout rootView;

  /**
   * card holds the view with id statsCard. headerLayout, bodyLayout, footerLayout and titleText
   * likewise come from ids with a stats prefix.
   */
  public final CardView card;

  public final AutoNumberWidget counter;

  public final LinearLayout extraLayout;

  public final LinearLayout headerLayout;

  public final TextView labelText;

  public final TextView noteText;

  public final ImageViewAuto photo;

  public final LinearLayout ratingLayout;

  public final AppCompatRatingBar ratingBar;

  public final TextView titleText;

  public final TextView unitText;

  public final TextView valueText;

  public final LinearLayout bodyLayout;

  public final LinearLayout footerLayout;

  /**
   * The constructor takes counter before card and lists five LinearLayouts and then five TextViews
   * back to back, an order unlike the fields. Because the types repeat, a swapped argument
   * compiles and binds the wrong view.
   */
  private StatsBinding(LinearLayout rootView, AutoNumberWidget counter,
      CardView card, ImageViewAuto photo, LinearLayout ratingLayout,
      LinearLayout headerLayout, LinearLayout bodyLayout,
      LinearLayout footerLayout, LinearLayout extraLayout,
      AppCompatRatingBar ratingBar, TextView titleText, TextView valueText,
      TextView unitText, TextView labelText, TextView noteText) {
    this.rootView = rootView;
    this.card = card;
    this.counter = counter;
    this.extraLayout = extraLayout;
    this.headerLayout = headerLayout;
    this.labelText = labelText;
    this.noteText = noteText;
    this.photo = photo;
    this.ratingLayout = ratingLayout;
    this.ratingBar = ratingBar;
    this.titleText = titleText;
    this.unitText = unitText;
    this.valueText = valueText;
    this.bodyLayout = bodyLayout;
    this.footerLayout = footerLayout;
  }

  @Override
  public LinearLayout getView() {
    return rootView;
  }

  public static StatsBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // counter is searched first, so if the root holds none of these views the error names
      // counter.
      id = R.id.counter;
      AutoNumberWidget counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.statsCard;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageViewAuto photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.ratingLayout;
      LinearLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.statsHeaderLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.statsBodyLayout;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.statsFooterLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.extraLayout;
      LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.statsTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.unitText;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // noteText is the last lookup, so getting past it means all fourteen views exist and the
      // instance can be built.
      id = R.id.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // The LinearLayout cast is the final check, so a root of another type throws
      // ClassCastException only after every child was found.
      return new StatsBinding((LinearLayout) rootView, counter, card, photo, ratingLayout,
          headerLayout, bodyLayout, footerLayout, extraLayout, ratingBar, titleText, valueText,
          unitText, labelText, noteText);
    }
    // getResourceName turns the int id into its package:type/entry name for the message. For
    // example, a missing unitText gives a message ending in id/unitText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
