/*
 * Carries a promoCode with the credential; Jackson fills it through the no-argument constructor
 * and setters and skips unknown properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqRegisterAsFriend implements Serializable {

    private ParamReqAuthRec authrec;
    /**
     * Held as given, with no trimming or format check here; it is null until set.
     */
    private String promoCode;

    public ParamReqRegisterAsFriend() {
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    @Override
    public String toString() {
        return "ParamReqRegisterAsFriend{" +
                "authrec=" + authrec +
                ", promoCode='" + promoCode + '\'' +
                '}';
    }
}
