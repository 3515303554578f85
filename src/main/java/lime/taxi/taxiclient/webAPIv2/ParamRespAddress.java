/*
 * Wraps a list of ParamRespAddressInfo entries under the JSON key adrlist, in a bean that skips
 * unknown keys.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespAddress implements Serializable {

    /**
     * Starts as an empty list, so a body lacking adrlist gives an empty list, not null.
     */
    private List<ParamRespAddressInfo> adrlist = new ArrayList<>();

    public ParamRespAddress() {
    }

    public List<ParamRespAddressInfo> getAdrlist() {
        return adrlist;
    }

    public void setAdrlist(List<ParamRespAddressInfo> adrlist) {
        this.adrlist = adrlist;
    }

    @Override
    public String toString() {
        return "ParamRespAddress{" +
                "adrlist=" + adrlist +
                '}';
    }
}
