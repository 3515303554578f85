package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamCouponInfo implements Serializable, Comparable<ParamCouponInfo> {

    private Integer idx;
    private String name;
    private BigDecimal nominal;
    private Date dateEnd;
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Coupons that end sooner come first; coupons without an end date come last.
     */
    @Override
    public int compareTo(ParamCouponInfo other) {
        if (dateEnd == null || other.dateEnd == null) {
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
                ", checked=" + checked +
                '}';
    }
}
