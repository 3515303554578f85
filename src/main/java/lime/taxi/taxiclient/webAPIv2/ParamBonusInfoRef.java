/*
 * Carries the five refBonus* strings the service sends, read by Jackson through the no-argument
 * constructor and the setters, with unknown JSON fields skipped. A field missing from the JSON
 * stays null, and nothing here checks or trims the values. Unlike ParamBonusInfo, this class has
 * no equals or hashCode, so two instances with the same texts compare by identity.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamBonusInfoRef implements Serializable {

    private String refBonusFriendInfo;
    private String refBonusInviteInfoBody;
    /**
     * refBonusInviteInfoSubj and refBonusInviteInfoBody are separate properties, so either one can
     * be null while the other is set.
     */
    private String refBonusInviteInfoSubj;
    private String refBonusInviterInfo;
    private String refBonusInviterInfoShort;

    public ParamBonusInfoRef() {
    }

    public String getRefBonusFriendInfo() {
        return refBonusFriendInfo;
    }

    public void setRefBonusFriendInfo(String refBonusFriendInfo) {
        this.refBonusFriendInfo = refBonusFriendInfo;
    }

    public String getRefBonusInviteInfoBody() {
        return refBonusInviteInfoBody;
    }

    public void setRefBonusInviteInfoBody(String refBonusInviteInfoBody) {
        this.refBonusInviteInfoBody = refBonusInviteInfoBody;
    }

    public String getRefBonusInviteInfoSubj() {
        return refBonusInviteInfoSubj;
    }

    public void setRefBonusInviteInfoSubj(String refBonusInviteInfoSubj) {
        this.refBonusInviteInfoSubj = refBonusInviteInfoSubj;
    }

    public String getRefBonusInviterInfo() {
        return refBonusInviterInfo;
    }

    public void setRefBonusInviterInfo(String refBonusInviterInfo) {
        this.refBonusInviterInfo = refBonusInviterInfo;
    }

    public String getRefBonusInviterInfoShort() {
        return refBonusInviterInfoShort;
    }

    public void setRefBonusInviterInfoShort(String refBonusInviterInfoShort) {
        this.refBonusInviterInfoShort = refBonusInviterInfoShort;
    }

    @Override
    public String toString() {
        // Quotes each value, so a null shows as 'null' and an empty string as ''.
        return "ParamBonusInfoRef{" +
                "refBonusFriendInfo='" + refBonusFriendInfo + '\'' +
                ", refBonusInviteInfoBody='" + refBonusInviteInfoBody + '\'' +
                ", refBonusInviteInfoSubj='" + refBonusInviteInfoSubj + '\'' +
                ", refBonusInviterInfo='" + refBonusInviterInfo + '\'' +
                ", refBonusInviterInfoShort='" + refBonusInviterInfoShort + '\'' +
                '}';
    }
}
