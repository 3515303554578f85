/*
 * Compass button for a MapLibre map: an ImageView rotated to the map heading that fades out near
 * north when hideWhenNorth is set. updateHeading stores the heading and either schedules run()
 * after 500 ms or cancels any fade and shows the view rotated; run() starts a 500 ms fade to alpha
 * 0 and hides the view when it ends. setEnabled(false), also called at construction, hides it at
 * once, and the listener is told when the compass is shown and when a fade starts.
 */
package ui.compass;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import org.maplibre.android.maps.MapLibreMap;

/**
 * View that shows a compass image rotated to the given heading.
 */
public final class CompassView extends ImageView implements Runnable {

  private float heading = 0;
  private boolean hideWhenNorth = true;
  private ViewPropertyAnimatorCompat animator;
  private MapLibreMap.OnCompassAnimationListener listener;
  // whether the listener is notified when the compass becomes visible
  private boolean listenerEnabled = false;

  public CompassView(Context context) {
    super(context);
    initView(context);
  }

  private void notifyListener() {
    if (listenerEnabled) {
      listener.onCompassAnimation();
    }
  }

  private void initView(Context context) {
    setEnabled(false);

    // 48 density-independent pixels: on a screen with density 2.0 the view is 96 by 96 px.
    int size = (int) (48f * context.getResources().getDisplayMetrics().density);
    setLayoutParams(new ViewGroup.LayoutParams(size, size));
  }

  public void updateHeading(double heading) {
    this.heading = (float) heading;

    // While disabled only the heading is stored; setEnabled(true) replays it later.
    if (!isEnabled()) {
      return;
    }

    // This branch is taken when hiding near north is on and the heading is within 1 degree of
    // north; a fade is scheduled only if the view is still showing and no fade is already running.
    if (shouldBeVisible()) {
      if (getVisibility() != INVISIBLE) {
        if (animator == null) {
          postDelayed(this, 500);
        }
      }
    } else {
      // Any other heading stops a pending fade, restores full opacity and shows the view at the
      // new rotation.
      cancelAnimator();
      setAlpha(1f);
      setVisibility(VISIBLE);
      notifyListener();
      setRotation(this.heading);
    }
  }

  public boolean isHideWhenNorth() {
    return hideWhenNorth;
  }

  /**
   * Whether or not this compass view should be hidden when facing north.
   *
   * @param hideWhenNorth true hides compass when facing north, false never hides
   */
  public void setHideWhenNorth(boolean hideWhenNorth) {
    this.hideWhenNorth = hideWhenNorth;
  }

  public boolean shouldBeVisible() {
    return hideWhenNorth && isFacingNorth();
  }

  public void setListener(MapLibreMap.OnCompassAnimationListener listener) {
    this.listener = listener;
  }

  public Drawable getCompassImage() {
    return getDrawable();
  }

  public void setListenerEnabled(boolean enabled) {
    listenerEnabled = enabled;
  }

  @Override
  public void run() {
    // The check is repeated because the heading may have moved away from north during the 500 ms
    // delay.
    if (shouldBeVisible()) {
      listener.onCompassAnimationFinished();
      cancelAnimator();
      // A hardware layer is used only while alpha animates and is dropped when the fade ends.
      setLayerType(LAYER_TYPE_HARDWARE, null);
      animator = ViewCompat.animate(this)
          .alpha(0f)
          .setDuration(500);
      animator.setListener(new ViewPropertyAnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(View view) {
          setLayerType(LAYER_TYPE_NONE, null);
          setVisibility(INVISIBLE);
          cancelAnimator();
        }
      });
    }
  }

  public void setCompassImage(Drawable userIconDrawable) {
    setImageDrawable(userIconDrawable);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Enabling shows the view at the stored heading unless it is near north with hiding on;
    // disabling, or enabling in that case, hides it at alpha 0.
    if (enabled && !shouldBeVisible()) {
      cancelAnimator();
      setAlpha(1f);
      setVisibility(VISIBLE);
      updateHeading(heading);
    } else {
      cancelAnimator();
      setAlpha(0f);
      setVisibility(INVISIBLE);
    }
  }

  public void cancelAnimator() {
    if (animator != null) {
      animator.cancel();
    }
    // Clearing the field lets updateHeading schedule a new fade later.
    animator = null;
  }

  public boolean isFacingNorth() {
    // Headings are in degrees: 0.5 and 359.5 count as north, 358 does not; negative values are
    // compared by absolute value.
    return Math.abs(heading) >= 359 || Math.abs(heading) <= 1;
  }
}
