/*
 * Carries the bonus payment settings sent by the service: two flags and three messages, read by
 * Jackson through the no-argument constructor and the setters, with unknown fields skipped.
 * Equality and hashing cover all five fields, so instances built from the same JSON are equal and
 * hash alike.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamBonusInfo implements Serializable {

    private boolean bonusPayEnabled;
    private boolean bonusShowOffer;
    private String bonusPayInfo;
    private String bonusPayErrorMsg;
    private String bonusAccInfo;

    public ParamBonusInfo() {
    }

    /**
     * The boolean getters use a get prefix, which Jackson still maps to "bonusPayEnabled" and
     * "bonusShowOffer". A flag missing from the JSON stays false.
     */
    public boolean getBonusPayEnabled() {
        return bonusPayEnabled;
    }

    public void setBonusPayEnabled(boolean bonusPayEnabled) {
        this.bonusPayEnabled = bonusPayEnabled;
    }

    public boolean getBonusShowOffer() {
        return bonusShowOffer;
    }

    public void setBonusShowOffer(boolean bonusShowOffer) {
        this.bonusShowOffer = bonusShowOffer;
    }

    public String getBonusPayInfo() {
        return bonusPayInfo;
    }

    public void setBonusPayInfo(String bonusPayInfo) {
        this.bonusPayInfo = bonusPayInfo;
    }

    public String getBonusPayErrorMsg() {
        return bonusPayErrorMsg;
    }

    public void setBonusPayErrorMsg(String bonusPayErrorMsg) {
        this.bonusPayErrorMsg = bonusPayErrorMsg;
    }

    public String getBonusAccInfo() {
        return bonusAccInfo;
    }

    public void setBonusAccInfo(String bonusAccInfo) {
        this.bonusAccInfo = bonusAccInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // a ParamBonusInfo, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        ParamBonusInfo that = (ParamBonusInfo) o;
        // The strings go through Objects.equals, so two nulls match, but null and "" do not.
        return bonusPayEnabled == that.bonusPayEnabled
                && bonusShowOffer == that.bonusShowOffer
                && Objects.equals(bonusPayInfo, that.bonusPayInfo)
                && Objects.equals(bonusPayErrorMsg, that.bonusPayErrorMsg)
                && Objects.equals(bonusAccInfo, that.bonusAccInfo);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal instances always give the
        // same hash.
        return Objects.hash(bonusPayEnabled, bonusShowOffer, bonusPayInfo, bonusPayErrorMsg, bonusAccInfo);
    }

    @Override
    public String toString() {
        return "ParamBonusInfo{" +
                "bonusPayEnabled=" + bonusPayEnabled +
                ", bonusShowOffer=" + bonusShowOffer +
                ", bonusPayInfo='" + bonusPayInfo + '\'' +
                ", bonusPayErrorMsg='" + bonusPayErrorMsg + '\'' +
                ", bonusAccInfo='" + bonusAccInfo + '\'' +
                '}';
    }
}
