/*
 * A Jackson bean read through the no-argument constructor and the setters, with unknown JSON
 * fields skipped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The user's bonus balance and the promo code others enter to be invited by the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamClientInfo implements Serializable {

    /**
     * bonusSum is a primitive double, so a balance missing from the JSON reads as 0.0. Being
     * binary floating point, it holds a sum such as 0.1 only approximately.
     */
    private double bonusSum;
    private String refInviterCode;

    public ParamClientInfo() {
    }

    public double getBonusSum() {
        return bonusSum;
    }

    public void setBonusSum(double bonusSum) {
        this.bonusSum = bonusSum;
    }

    public String getRefInviterCode() {
        return refInviterCode;
    }

    public void setRefInviterCode(String refInviterCode) {
        this.refInviterCode = refInviterCode;
    }

    @Override
    public String toString() {
        return "ParamClientInfo{" +
                "bonusSum=" + bonusSum +
                ", refInviterCode='" + refInviterCode + '\'' +
                '}';
    }
}
