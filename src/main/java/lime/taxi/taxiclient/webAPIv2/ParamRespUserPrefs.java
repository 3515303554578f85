/*
 * Wraps the user's profile under the single property userProfile, read by Jackson through the
 * no-argument constructor and the setter.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespUserPrefs implements Serializable {

    /**
     * Stays null when the answer has no userProfile, so callers check it before use.
     */
    private ParamReadUserProfile userProfile;

    public ParamRespUserPrefs() {
    }

    public ParamReadUserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(ParamReadUserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public String toString() {
        return "ParamRespUserPrefs{" +
                "userProfile=" + userProfile +
                '}';
    }
}
