/*
 * Carries one coupon read from JSON and adds two helpers: isChecked, which matches a coupon id,
 * and a natural ordering by end date for sorting coupon lists.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamCouponInfo implements Serializable, Comparable<ParamCouponInfo> {

    private Integer idx;
    private String name;
    private BigDecimal nominal;
    private Date dateEnd;

    public ParamCouponInfo() {
    }

    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getNominal() {
        return nominal;
    }

    public void setNominal(BigDecimal nominal) {
        this.nominal = nominal;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    /**
     * Whether this is the coupon with the given idx (the one the order uses).
     */
    public boolean isChecked(Integer couponId) {
        // Objects.equals on Integer compares by value, so 128 matches 128 even when they are
        // different boxes. A null idx matches a null couponId.
        return Objects.equals(idx, couponId);
    }

    /**
     * Coupons that end sooner come first; coupons without an end date come last.
     */
    @Override
    public int compareTo(ParamCouponInfo other) {
        if (dateEnd == null || other.dateEnd == null) {
            // A null dateEnd sorts after any date. If this one is null and the other is set, the
            // result is 1; if this one is set and the other is null, it is -1; if both are null,
            // it is 0.
            return dateEnd == null ? (other.dateEnd == null ? 0 : 1) : -1;
        }
        return dateEnd.compareTo(other.dateEnd);
    }

    @Override
    public String toString() {
        return "ParamCouponInfo{" +
                "idx=" + idx +
                ", name='" + name + '\'' +
                ", nominal=" + nominal +
                ", dateEnd=" + dateEnd +
                '}';
    }
}
