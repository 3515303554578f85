/*
 * Holds the figures of a trip, with money amounts as BigDecimal and distance and time as doubles.
 * Jackson fills it with the no-argument constructor and the setters and ignores properties it does
 * not know.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The trip as driven: its cost with and without bonus, bonus and coupon sums, distance (km)
 * and time (minutes).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamTripInfo implements Serializable {

    /**
     * Each BigDecimal stays null when the answer leaves it out, so a caller adding or comparing
     * sums must check first; a null cost is not the same as zero.
     */
    private BigDecimal cost;
    private BigDecimal costWithoutBonus;
    private BigDecimal balanceBonus;
    private BigDecimal bonusAccSum;
    private BigDecimal bonusPaySum;
    private BigDecimal couponValue;
    /**
     * Doubles default to 0.0 when absent, so a missing distance cannot be told apart from a trip
     * of 0 km.
     */
    private double distance;
    private double time;

    public ParamTripInfo() {
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public BigDecimal getCostWithoutBonus() {
        return costWithoutBonus;
    }

    public void setCostWithoutBonus(BigDecimal costWithoutBonus) {
        this.costWithoutBonus = costWithoutBonus;
    }

    public BigDecimal getBalanceBonus() {
        return balanceBonus;
    }

    public void setBalanceBonus(BigDecimal balanceBonus) {
        this.balanceBonus = balanceBonus;
    }

    public BigDecimal getBonusAccSum() {
        return bonusAccSum;
    }

    public void setBonusAccSum(BigDecimal bonusAccSum) {
        this.bonusAccSum = bonusAccSum;
    }

    public BigDecimal getBonusPaySum() {
        return bonusPaySum;
    }

    public void setBonusPaySum(BigDecimal bonusPaySum) {
        this.bonusPaySum = bonusPaySum;
    }

    public BigDecimal getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(BigDecimal couponValue) {
        this.couponValue = couponValue;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // BigDecimal prints through its own toString, which can use exponent form, e.g. a value
        // parsed from "1E+2" prints as 1E+2 rather than 100.
        return "ParamTripInfo{" +
                "cost=" + cost +
                ", costWithoutBonus=" + costWithoutBonus +
                ", balanceBonus=" + balanceBonus +
                ", bonusAccSum=" + bonusAccSum +
                ", bonusPaySum=" + bonusPaySum +
                ", couponValue=" + couponValue +
                ", distance=" + distance +
                ", time=" + time +
                '}';
    }
}
