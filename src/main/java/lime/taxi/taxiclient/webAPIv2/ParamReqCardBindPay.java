/*
 * Pairs the credential with refid, a card binding and a tip for a payment request; Jackson fills
 * it through the no-argument constructor and setters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqCardBindPay implements Serializable {

    private ParamReqAuthRec authrec;
    /**
     * Kept as a string and never parsed here.
     */
    private String refid;
    private String binding;
    /**
     * Primitive int, so it is 0 unless set, and fractional amounts cannot be expressed.
     */
    private int tip;

    public ParamReqCardBindPay() {
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public int getTip() {
        return tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    @Override
    public String toString() {
        return "ParamReqCardBindPay{" +
                "authrec=" + authrec +
                ", refid='" + refid + '\'' +
                ", binding='" + binding + '\'' +
                ", tip=" + tip +
                '}';
    }
}
