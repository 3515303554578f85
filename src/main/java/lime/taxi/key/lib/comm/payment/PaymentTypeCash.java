/*
 * A cash payment choice: withBouns and an optional coupon id, compared by value. Two choices with
 * the same flag and coupon are equal and hash alike.
 */
package lime.taxi.key.lib.comm.payment;

import java.util.Objects;

public class PaymentTypeCash extends PaymentType {

    private final boolean withBouns;
    private final Integer couponId;

    public PaymentTypeCash(boolean withBouns, Integer couponId) {
        this.withBouns = withBouns;
        this.couponId = couponId;
    }

    public boolean getWithBouns() {
        return withBouns;
    }

    public Integer getCouponId() {
        return couponId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass check, an instance of a subclass never equals a plain cash
        // choice.
        if (o == null || getClass() != o.getClass()) return false;
        PaymentTypeCash that = (PaymentTypeCash) o;
        return withBouns == that.withBouns && Objects.equals(couponId, that.couponId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(withBouns, couponId);
    }
}
