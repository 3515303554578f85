/*
 * Pairs the request credential with a list of short address records, filled by Jackson through the
 * no-argument constructor and setters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqAddressInfoList implements Serializable {

    /**
     * Jackson names this property authRec after its getter, unlike the authrec used by the other
     * request types.
     */
    private ParamReqAuthRec authRec;
    /**
     * Starts empty, so JSON without this property still leaves a list; the getter returns this
     * same list, not a copy, so callers that add to it change the request.
     */
    private List<ParamReqShortAddressInfo> addressInfoList = new ArrayList<>();

    public ParamReqAddressInfoList() {
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public void setAuthRec(ParamReqAuthRec authRec) {
        this.authRec = authRec;
    }

    public List<ParamReqShortAddressInfo> getAddressInfoList() {
        return addressInfoList;
    }

    public void setAddressInfoList(List<ParamReqShortAddressInfo> addressInfoList) {
        this.addressInfoList = addressInfoList;
    }

    @Override
    public String toString() {
        return "ParamReqAddressInfoList{" +
                "authRec=" + authRec +
                ", addressInfoList=" + addressInfoList +
                '}';
    }
}
