/*
 * Carries the credential, refid and a string-to-string map of changes. It can start from the
 * one-argument constructor with just the credential; refid is then set and entries are put into
 * the map.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * mapParams carries the change, e.g. paramCardBindingId or paramTip.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqOrderChange implements Serializable {

    private ParamReqAuthRec authrec;
    private String refid;
    /**
     * Starts as an empty HashMap, so callers can put entries straight away; the getter returns
     * this same map, and toString lists the entries in no fixed order.
     */
    private Map<String, String> mapParams = new HashMap<>();

    public ParamReqOrderChange() {
    }

    public ParamReqOrderChange(ParamReqAuthRec authrec) {
        this.authrec = authrec;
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

    public Map<String, String> getMapParams() {
        return mapParams;
    }

    public void setMapParams(Map<String, String> mapParams) {
        this.mapParams = mapParams;
    }

    @Override
    public String toString() {
        return "ParamReqOrderChange{" +
                "authrec=" + authrec +
                ", refid='" + refid + '\'' +
                ", mapParams=" + mapParams +
                '}';
    }
}
