/*
 * Inflates an order-row layout into a container and keeps its bonus balance line in step with the
 * current config. updateBonus shows the formatted bonus sum when bonuses are enabled and hides the
 * text otherwise. A temporary balance makes the icon blink, and a non-temporary or disabled state
 * stops the blink.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.binding.OrderRowBinding;
import app.format.TimeFormats;
import app.res.AttrIds;
import app.res.StringIds;
import app.session.TaxiSessionManager;

import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

class BonusBarController {
    private final OrderRowBinding binding;
    private final Animation blinkAnimation;
    /**
     * Kept as one instance so removeCallbacks cancels exactly the Runnable that updateBonus
     * posted.
     */
    private final Runnable blinkTask = this::startBlink;

    public BonusBarController(Context ctx, LayoutInflater inflater, ViewGroup container) {
        binding = OrderRowBinding.inflate(inflater, container, true);
        blinkAnimation = AnimationUtils.loadAnimation(ctx, AttrIds.blink);
    }

    private TaxiSessionManager getDataHelper() {
        return TaxiSessionManager.getInstance();
    }

    private void startBlink() {
        // Starts only when no animation is set, so repeated temporary updates do not restart the
        // blink.
        if (null == binding.iconView.getAnimation()) {
            binding.iconView.startAnimation(blinkAnimation);
        }
    }

    public void updateBonus(boolean isTemporary) {
        TimeFormats formatters = getDataHelper().getSettings().getFormatters();
        ParamRespConfig config = getDataHelper().getSettings().getCurrentConfig();
        if (config.isBonusEnabled()) {
            double bonus = config.getClientInfo().getBonusSum();
            binding.titleView.setText(binding.getView().getContext().getString(
                    StringIds.bonus_balance,formatters.presenter.full(bonus)));

            binding.textContainer.setVisibility(View.VISIBLE);

            if (isTemporary) {
                // Posted rather than run directly, so a later non-temporary call can still cancel
                // it before it runs.
                binding.iconView.post(blinkTask);
            } else {
                binding.iconView.removeCallbacks(blinkTask);
                binding.iconView.clearAnimation();
            }
        } else {
            binding.textContainer.setVisibility(View.GONE);
            binding.iconView.removeCallbacks(blinkTask);
            binding.iconView.clearAnimation();
        }
    }
}
