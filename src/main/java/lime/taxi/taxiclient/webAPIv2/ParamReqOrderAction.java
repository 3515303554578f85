/*
 * Pairs the credential with one refid and nothing else; Jackson fills it through the no-argument
 * constructor and setters, skipping unknown properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqOrderAction implements Serializable {

    private ParamReqAuthRec authrec;
    /**
     * Null until set; nothing here checks that it is present.
     */
    private String refid;

    public ParamReqOrderAction() {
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
        return "ParamReqOrderAction{" +
                "authrec=" + authrec +
                ", refid='" + refid + '\'' +
                '}';
    }
}
