/*
 * Fills payment option widgets (saved cards, coupon, contract) and keeps the stored payment choice
 * consistent with current session data. The card binders look the card up again in session
 * settings by binding id, so a card that is missing there or expired overrides whatever second
 * line was set. Coupon text shows the discount when a coupon is given; otherwise it may show a
 * hint, and clearInvalidCoupon can null the order's coupon as a side effect. normalizePaymentType
 * rewrites and saves the user's last payment variant before deriving the order's payment type.
 * PayTypeMenuBuilder assembles a popup menu of cards plus an add-card entry.
 */
package lime.taxi.key.lib.ngui.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.format.TimeFormats;
import app.session.TaxiSessionManager;

import java.util.List;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.ListItemWidget;
import lime.taxi.key.lib.ngui.choosepayment.adapter.PaymentTypeHolder;
import lime.taxi.key.lib.ngui.widgets.PayItemWidget;
import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamCouponInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;

import app.res.BoolIds;
import app.res.IdIds;
import app.res.StringIds;

public abstract class PayTypeHelper {

    /**
     * The second line is cleared first, then set to the coupon discount or the hint, and finally
     * overwritten if the card is expired or not found. For example, an expired card with a coupon
     * shows the expired message, not the discount.
     */
    public static void bindCardItem(PayItemWidget item, ParamCardBindInfo bindInfo, ParamCouponInfo couponInfo, ComposingOrderData data) {
        item.setIcon(ContextCompat.getDrawable(item.getContext(), PaymentTypeHolder.Companion.cardTypeIcon(bindInfo.cardTypeByPan(), IdIds.cardIcon)));
        String text = bindInfo.formattedPanSmall();
        item.setFirstLine(text);
        item.setSecondLine("");
        if (couponInfo != null) {
            setCouponSecondLine(item, couponInfo);
        } else {
            showCouponHint(item, data);
        }

        // The passed bindInfo supplies the displayed number; the copy found in settings decides
        // the card's status.
        ParamCardBindInfo bindInfoRemote = TaxiSessionManager.getInstance().getSettings().getCardByBindingId(bindInfo.getBindingId());
        if (bindInfoRemote != null) {
            if (bindInfoRemote.expired()) {
                item.setSecondLine(item.getResources().getString(StringIds.cardExpired));
            }

        } else {
            item.setSecondLine(item.getResources().getString(StringIds.cardNotFound));
        }
    }

    private static void setCouponSecondLine(PayItemWidget item, ParamCouponInfo couponInfo) {
        TimeFormats formatters = TaxiSessionManager.getInstance().getSettings().getFormatters();
        // The coupon nominal is formatted by the session's presenter and inserted into the
        // couponDiscount string.
        item.setSecondLine(item.getResources().getString(StringIds.couponDiscount, formatters.presenter.plain(couponInfo.getNominal())));
    }

    /**
     * Unlike bindCardItem, this neither clears the second line nor shows coupon text. It writes
     * the second line only for an expired or missing card, so a valid card leaves whatever line
     * the widget already had.
     */
    public static void bindCardListItem(ListItemWidget item, ParamCardBindInfo bindInfo, ParamCouponInfo couponInfo) {
        item.setIcon(ContextCompat.getDrawable(item.getContext(), IdIds.cardIcon));
        String text = bindInfo.formattedPan();
        item.setFirstLine(text);
        ParamCardBindInfo bindInfoRemote = TaxiSessionManager.getInstance().getSettings().getCardByBindingId(bindInfo.getBindingId());
        if (bindInfoRemote != null) {
            if (bindInfoRemote.expired()) {
                item.setSecondLine(item.getResources().getString(StringIds.cardExpired));
            }
        } else {
            item.setSecondLine(item.getResources().getString(StringIds.cardNotFound));
        }
    }

    /**
     * A null coupon id is left as is. Otherwise the id is kept only if some coupon in the current
     * config has an equal non-null idx. An empty coupon list therefore always clears it.
     */
    public static void clearInvalidCoupon(ComposingOrderData order) {
        Integer couponId = order.getCouponId();
        if (couponId != null) {
            boolean present = false;
            for (ParamCouponInfo item : TaxiSessionManager.getInstance().getSettings().getCurrentConfig().getCouponList()) {
                if (item.getIdx() != null && item.getIdx().equals(couponId)) {
                    present = true;
                }
            }
            if (!present)
                order.setCouponId(null);
        }
    }

    /**
     * Same line order as bindCardItem: the line is cleared, then filled with the discount or, when
     * no coupon is given, the hint.
     */
    public static void bindCouponItem(PayItemWidget item, ParamCouponInfo couponInfo, ComposingOrderData composingOrderData) {
        item.setIcon(ContextCompat.getDrawable(item.getContext(), IdIds.couponIcon));
        item.setFirstLine(item.getResources().getString(StringIds.couponTitle));
        item.setSecondLine("");
        if (couponInfo != null) {
            setCouponSecondLine(item, couponInfo);
        } else {
            showCouponHint(item, composingOrderData);
        }
    }

    /**
     * The hint shows only when coupons are enabled, the config lists at least one coupon, the
     * order holds no valid coupon after clearing, and the last payment variant is not 2. Invalid
     * coupons are cleared from the order even when the hint is not shown.
     */
    private static void showCouponHint(PayItemWidget item, ComposingOrderData composingOrderData) {
        TaxiSessionManager taxiSessionManager = TaxiSessionManager.getInstance();
        if (taxiSessionManager.getSettings().getCurrentConfig().isCouponEnabled()) {
            clearInvalidCoupon(composingOrderData);
            boolean couponInvalid = composingOrderData.getCouponId() == null;
            if (taxiSessionManager.getSettings().getCurrentConfig().getCouponList().size() > 0 && couponInvalid) {
                if (taxiSessionManager.getSettings().getUserInfo().getLastPaymentVariant() != 2) {
                    item.setSecondLine(item.getResources().getString(StringIds.couponHint));
                }
            }
        }
    }

    /**
     * Three steps run in order. Variant 3 (card) falls back to 1 when no card is stored, or when
     * the stored card's binding id is absent from the saved list. Variant 2 (contract) falls back
     * to 1 when a check-order response offers no contract. Variant 0 becomes 1. The result is
     * saved, and only then is the order's payment type derived from it.
     */
    public static void normalizePaymentType(ComposingOrderData order) {
        UserInfo settingsUserInfo = TaxiSessionManager.getInstance().getSettings().getUserInfo();
        if (settingsUserInfo.getLastPaymentVariant() == 3 &&
                settingsUserInfo.getLastCardUsed() != null &&
                !PayTypeHelper.containsCard(TaxiSessionManager.getInstance().getSettings().getListCardBinds(), settingsUserInfo.getLastCardUsed()) ||
                settingsUserInfo.getLastPaymentVariant() == 3 &&
                        settingsUserInfo.getLastCardUsed() == null) {
            // если последней была оплата картой, а карты нет или её нет в списке,
            // то сбрасываем карту и переключаемся на первый тип оплаты
            settingsUserInfo.setLastPaymentVariant(1);
            // Clearing the card keeps a later step from reading a card that no longer exists.
            settingsUserInfo.setLastCardUsed(null);
        }

        // With no check-order response yet, variant 2 is kept.
        if (settingsUserInfo.getLastPaymentVariant() == 2 &&
                order.getRespCheckOrder() != null &&
                order.getRespCheckOrder().getPredlagdogovorid() == null) {
            // если последней была оплата договором, а в ответе проверки заказа договора нет,
            // то переключаемся на первый тип оплаты
            settingsUserInfo.setLastPaymentVariant(1);
        }

        if (settingsUserInfo.getLastPaymentVariant() == 0) {
            settingsUserInfo.setLastPaymentVariant(1); // по умолчанию первый тип оплаты
        }

        TaxiSessionManager.getInstance().getSettings().setAndSaveUserInfo(settingsUserInfo);

        order.setPaymentType(settingsUserInfo.getPaymentType(order));
    }

    /**
     * The icon is tinted only if the drawable loads. The generic second line is replaced by the
     * contract's comment when getPredlagdogovorblock is true.
     */
    public static void bindContractItem(PayItemWidget item, ParamRespCheckOrder checkOrder) {
        Drawable icon = ContextCompat.getDrawable(item.getContext(), IdIds.contractIcon);
        if (icon != null) {
            int bgColor = ContextCompat.getColor(item.getContext(), BoolIds.iconTint);
            icon.setTint(bgColor);
        }
        item.setIcon(icon);
        item.setFirstLine(checkOrder.getPredlagdogovorname());
        item.setSecondLine(item.getResources().getString(StringIds.contractSecondLine));

        if (checkOrder.getPredlagdogovorblock()) {
            item.setSecondLine(checkOrder.getPredlagdogovorcomment());
        }
    }

    /**
     * Cards are compared by binding id only, and an empty list returns false.
     */
    private static boolean containsCard(List<ParamCardBindInfo> cards, ParamCardBindInfo cardUsed) {
        for (ParamCardBindInfo currentCard : cards) {
            if (currentCard.getBindingId().equals(cardUsed.getBindingId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each instance owns one MenuBuilder. Callers add card and add-card items, then take the
     * finished menu from getMenu.
     */
    public static class PayTypeMenuBuilder {
        private final Context context;
        private final MenuBuilder menu;

        public PayTypeMenuBuilder(Context context) {
            this.context = context;
            this.menu = new MenuBuilder(context);
        }

        /**
         * The icon is wrapped so the tint can be applied to it. SRC_IN keeps the icon's shape and
         * fills it with the menuIconTint color.
         */
        private MenuItem addMenuItem(MenuBuilder popupMenu, String text, int iconId) {
            Drawable wrapper = DrawableCompat.wrap(ContextCompat.getDrawable(context, iconId));
            wrapper.setTint(ContextCompat.getColor(popupMenu.getContext(), BoolIds.menuIconTint));
            wrapper.setTintMode(PorterDuff.Mode.SRC_IN);

            return popupMenu.add(text).setIcon(wrapper);
        }

        public void addCardItems(List<ParamCardBindInfo> bindInfos, final CardItemClickListener listener) {
            for (ParamCardBindInfo bindInfo : bindInfos) {
                // The setCard call ties a separate listener to each card in the loop. Clicking an
                // expired card shows a long toast and returns false without calling the caller's
                // listener.
                MenuItem.OnMenuItemClickListener clickListener = new MenuItem.OnMenuItemClickListener() {
                    public ParamCardBindInfo card;

                    public MenuItem.OnMenuItemClickListener setCard(ParamCardBindInfo card) {
                        this.card = card;
                        return this;
                    }

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (card.expired()) {
                            Toast.makeText(context, context.getString(StringIds.cardExpiredMessage), Toast.LENGTH_LONG).show();
                            return false;
                        }
                        listener.onCardClick(card);
                        return true;
                    }
                }.setCard(bindInfo);
                MenuItem item = addMenuItem(menu, bindInfo.formattedPan(), IdIds.cardIcon);
                item.setOnMenuItemClickListener(clickListener);
            }
        }

        public void addNewCardItem(MenuItem.OnMenuItemClickListener listener) {
            // The add-card entry uses the caller's listener directly, without the expiry check.
            addMenuItem(menu, context.getString(StringIds.addNewCardTitle), IdIds.addCardIcon)
                    .setOnMenuItemClickListener(listener);
        }

        public MenuBuilder getMenu() {
            return menu;
        }

        public interface CardItemClickListener {
            void onCardClick(ParamCardBindInfo bindInfo);
        }
    }
}
