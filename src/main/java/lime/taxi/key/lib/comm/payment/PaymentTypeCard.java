/*
 * A card payment choice: withBouns, an optional coupon id and the bound card. Equality and hash
 * use the flag, the coupon and only the card's binding id, so copies of the same binding's info
 * count as one card.
 */
package lime.taxi.key.lib.comm.payment;

import java.util.Objects;

import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo;

public class PaymentTypeCard extends PaymentType {

    private final boolean withBouns;
    private final Integer couponId;
    private final ParamCardBindInfo cardBindInfo;

    public PaymentTypeCard(boolean withBouns, Integer couponId, ParamCardBindInfo cardBindInfo) {
        this.withBouns = withBouns;
        this.couponId = couponId;
        this.cardBindInfo = cardBindInfo;
    }

    public boolean getWithBouns() {
        return withBouns;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public ParamCardBindInfo getCardBindInfo() {
        return cardBindInfo;
    }

    /**
     * Cards are the same when their binding ids are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaymentTypeCard that = (PaymentTypeCard) o;
        return withBouns == that.withBouns && Objects.equals(couponId, that.couponId)
                && Objects.equals(bindingId(), that.bindingId());
    }

    /**
     * Null when there is no card or its binding id is null, so those two cases are equal to each
     * other.
     */
    private String bindingId() {
        return cardBindInfo == null ? null : cardBindInfo.getBindingId();
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal choices always hash alike.
        return Objects.hash(withBouns, couponId, bindingId());
    }
}
