/*
 * Binds the map card layout: a CardView root containing a MapView, a FrameLayout, header, body,
 * footer and side LinearLayouts, two TextViews and a nested ImageTextBinding for the map controls.
 * bind finds nine children in a fixed order and builds the instance only if all are present.
 * Otherwise it throws, naming the first missing id. inflate creates the layout detached and feeds
 * its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.res.R;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

import org.maplibre.android.maps.MapView;

public final class MapCardBinding implements ViewProvider {
  private final CardView rootView;

  public final TextView addressText;

  public final LinearLayout bodyLayout;

  public final TextView distanceText;

  /**
   * llHaveDialog holds the view with id footerLayout.
   */
  public final LinearLayout llHaveDialog;

  public final LinearLayout headerLayout;

  public final FrameLayout mapContainer;

  public final ImageTextBinding mapControls;

  public final MapView mapView;

  /**
   * llOption holds the view with id sideLayout.
   */
  public final LinearLayout llOption;

  /**
   * The parameters footerLayout and sideLayout are stored in llHaveDialog and llOption. Reordering
   * the same-typed LinearLayout parameters still compiles but silently rebinds the views.
   */
  private MapCardBinding(CardView rootView, TextView addressText,
      LinearLayout bodyLayout, TextView distanceText,
      LinearLayout footerLayout, LinearLayout headerLayout,
      FrameLayout mapContainer, ImageTextBinding mapControls,
      MapView mapView, LinearLayout sideLayout) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.bodyLayout = bodyLayout;
    this.distanceText = distanceText;
    this.llHaveDialog = footerLayout;
    this.headerLayout = headerLayout;
    this.mapContainer = mapContainer;
    this.mapControls = mapControls;
    this.mapView = mapView;
    this.llOption = sideLayout;
  }

  @Override
  public CardView getView() {
    return rootView;
  }

  public static MapCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so inflate returns the card itself, which bind casts to CardView.
    // addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.map_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MapCardBinding bind(View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.mapControls;
      View mapControls = ViewBindings.findChildViewById(rootView, id);
      if (mapControls == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found, so any failure inside
      // ImageTextBinding.bind comes before the remaining eight lookups.
      ImageTextBinding binding_mapControls = ImageTextBinding.bind(mapControls);

      id = R.id.bodyLayout;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.sideLayout;
      LinearLayout sideLayout = ViewBindings.findChildViewById(rootView, id);
      if (sideLayout == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // addressText is read from the captionText id, which FormBinding also uses for submitLabel.
      id = R.id.captionText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.distanceText;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, after all lookups have
      // passed.
      return new MapCardBinding((CardView) rootView, addressText, bodyLayout, distanceText,
          footerLayout, headerLayout, mapContainer, binding_mapControls, mapView, sideLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
