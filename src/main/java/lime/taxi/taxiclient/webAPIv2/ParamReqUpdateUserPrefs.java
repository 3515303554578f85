/*
 * Pairs an authrec with an open map of preference names to values, so any set of preferences fits
 * without adding fields.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * userPreferencesMap holds the preferences to change, e.g. user_name, email, user_agreement_ver.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqUpdateUserPrefs implements Serializable {

    private ParamReqAuthRec authrec;
    /**
     * Starts empty so callers can put entries straight into the map the getter returns, which is
     * this field itself; a JSON null sent for the key replaces it with null through the setter.
     */
    private Map<String, Object> userPreferencesMap = new HashMap<>();

    public ParamReqUpdateUserPrefs() {
    }

    public ParamReqUpdateUserPrefs(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public Map<String, Object> getUserPreferencesMap() {
        return userPreferencesMap;
    }

    public void setUserPreferencesMap(Map<String, Object> userPreferencesMap) {
        this.userPreferencesMap = userPreferencesMap;
    }

    @Override
    public String toString() {
        return "ParamReqUpdateUserPrefs{" +
                "authrec=" + authrec +
                ", userPreferencesMap=" + userPreferencesMap +
                '}';
    }
}
