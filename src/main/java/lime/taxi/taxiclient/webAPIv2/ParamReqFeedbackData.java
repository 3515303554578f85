/*
 * Pairs the credential with refid. It is built whole through the two-argument constructor, or by
 * Jackson through the no-argument constructor and setters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqFeedbackData implements Serializable {

    private ParamReqAuthRec authrec;
    /**
     * A string passed through as given.
     */
    private String refid;

    public ParamReqFeedbackData() {
    }

    /**
     * Neither argument is checked, so either may be stored as null.
     */
    public ParamReqFeedbackData(ParamReqAuthRec authrec, String refid) {
        this.authrec = authrec;
        this.refid = refid;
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

    @Override
    public String toString() {
        return "ParamReqFeedbackData{" +
                "authrec=" + authrec +
                ", refid='" + refid + '\'' +
                '}';
    }
}
