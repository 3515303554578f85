/*
 * Bundles an authrec with the idx and type pair that also appears in ParamRespAddressInfo and
 * ParamReqShortAddressInfo, as a JSON-mapped bean that ignores unknown keys.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqSuggestAdrDetail implements Serializable {

    private ParamReqAuthRec authrec;
    private String type;
    /**
     * Primitive, so omitting idx from the JSON yields 0, while a missing type or authrec stays
     * null.
     */
    private int idx;

    public ParamReqSuggestAdrDetail() {
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    @Override
    public String toString() {
        return "ParamReqSuggestAdrDetail{" +
                "authrec=" + authrec +
                ", type='" + type + '\'' +
                ", idx=" + idx +
                '}';
    }
}
