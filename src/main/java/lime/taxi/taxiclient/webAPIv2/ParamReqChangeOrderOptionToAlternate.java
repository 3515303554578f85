/*
 * Carries the credential, refid and an offerCost; Jackson builds it through the no-argument
 * constructor and setters and skips unknown properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqChangeOrderOptionToAlternate implements Serializable {

    private ParamReqAuthRec authrec;
    private String refid;
    /**
     * BigDecimal holds a value such as 0.1 exactly, which a double cannot do; it stays null until
     * set.
     */
    private BigDecimal offerCost;

    public ParamReqChangeOrderOptionToAlternate() {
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

    public BigDecimal getOfferCost() {
        return offerCost;
    }

    public void setOfferCost(BigDecimal offerCost) {
        this.offerCost = offerCost;
    }

    @Override
    public String toString() {
        return "ParamReqChangeOrderOptionToAlternate{" +
                "authrec=" + authrec +
                ", refid='" + refid + '\'' +
                ", offerCost=" + offerCost +
                '}';
    }
}
