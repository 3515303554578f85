/*
 * Holds a token string and an int configid as a JSON-mapped bean; Jackson builds it through the
 * no-arg constructor and setters, skipping unknown keys, and it is also Java-serializable.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqSendRegistrationFcmToken implements Serializable {

    private String token;
    /**
     * Primitive, so a JSON body without configid leaves it at 0 rather than null.
     */
    private int configid;

    public ParamReqSendRegistrationFcmToken() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getConfigid() {
        return configid;
    }

    public void setConfigid(int configid) {
        this.configid = configid;
    }

    @Override
    public String toString() {
        return "ParamReqSendRegistrationFcmToken{" +
                "token='" + token + '\'' +
                ", configid=" + configid +
                '}';
    }
}
