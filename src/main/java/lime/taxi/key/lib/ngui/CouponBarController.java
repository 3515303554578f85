/*
 * Shows the coupon bonus row inside a parent view group and pulses its icon when a fresh bonus sum
 * arrives. The constructor inflates the row and loads the pulse animation once. updateBar reads
 * the current config on each call, sets the formatted sum text and the row's visibility, and then
 * either posts the pulse or cancels it.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.session.TaxiSessionManager;

import app.res.AttrIds;
import app.res.StringIds;

import app.binding.IconTextBinding;

import app.format.TimeFormats;

class CouponBarController {
    private final IconTextBinding binding;
    private final Animation barAnimation;
    /**
     * One Runnable instance is kept so that removeCallbacks cancels exactly the pulse that post
     * queued.
     */
    private final Runnable playTask = this::playBarAnimation;

    public CouponBarController(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
        this.binding = IconTextBinding.inflate(layoutInflater, parent, true);
        this.barAnimation = AnimationUtils.loadAnimation(context, AttrIds.couponBarAnim);
    }

    private TaxiSessionManager getAppState() {
        return TaxiSessionManager.getInstance();
    }

    public void updateBar(boolean isNewBonusSum) {
        TimeFormats formatters = getAppState().getSettings()
                .getFormatters();
        if (getAppState().getSettings().getCurrentConfig().isCouponEnabled()) {
            double bonusSum = getAppState().getSettings().getCurrentConfig().getClientInfo()
                    .getBonusSum();
            binding.text.setText(binding.getRoot().getContext().getString(StringIds.couponBonusText,
                    formatters.presenter.full(bonusSum)));
            binding.row.setVisibility(View.VISIBLE);
            if (isNewBonusSum) {
                // The pulse is posted rather than started here. playBarAnimation skips it when an
                // animation is already attached, so repeated new sums do not restart a running
                // pulse.
                binding.icon.post(playTask);
            } else {
                // An update that brings no new sum stops any running or posted pulse.
                binding.icon.removeCallbacks(playTask);
                binding.icon.clearAnimation();
            }
        } else {
            binding.row.setVisibility(View.GONE);
            binding.icon.removeCallbacks(playTask);
            binding.icon.clearAnimation();
        }
    }

    private void playBarAnimation() {
        if (binding.icon.getAnimation() == null) {
            binding.icon.startAnimation(barAnimation);
        }
    }
}
