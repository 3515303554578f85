/*
 * Groups an authrec, a tokenpush string and a ParamReqAppFeatures object into one JSON-mapped
 * bean; Jackson fills it by setters and ignores unknown keys.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqUpdateClientInfo implements Serializable {

    private ParamReqAuthRec authrec;
    private String tokenpush;
    /**
     * A nested object; Jackson maps the JSON key appFeatures to it through the getter and setter
     * names, and it stays null when that key is absent.
     */
    private ParamReqAppFeatures appFeatures;

    public ParamReqUpdateClientInfo() {
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public String getTokenpush() {
        return tokenpush;
    }

    public void setTokenpush(String tokenpush) {
        this.tokenpush = tokenpush;
    }

    public ParamReqAppFeatures getAppFeatures() {
        return appFeatures;
    }

    public void setAppFeatures(ParamReqAppFeatures appFeatures) {
        this.appFeatures = appFeatures;
    }

    @Override
    public String toString() {
        return "ParamReqUpdateClientInfo{" +
                "authrec=" + authrec +
                ", tokenpush='" + tokenpush + '\'' +
                ", appFeatures=" + appFeatures +
                '}';
    }
}
