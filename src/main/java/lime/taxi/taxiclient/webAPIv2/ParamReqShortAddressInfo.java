/*
 * Pairs an int idx with a String type, the same two fields ParamRespAddressInfo carries, as a
 * JSON-mapped, serializable bean that ignores unknown keys.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqShortAddressInfo implements Serializable {

    private int idx;
    private String type;

    public ParamReqShortAddressInfo() {
    }

    /**
     * Fills both fields at once; the no-arg constructor stays for Jackson, which needs it to
     * deserialize.
     */
    public ParamReqShortAddressInfo(int idx, String type) {
        this.idx = idx;
        this.type = type;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ParamReqShortAddressInfo{" +
                "idx=" + idx +
                ", type='" + type + '\'' +
                '}';
    }
}
