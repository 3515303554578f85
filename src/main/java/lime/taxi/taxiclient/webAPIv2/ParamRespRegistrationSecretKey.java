/*
 * Carries the one key string returned by a registration call, filled by Jackson through the
 * no-argument constructor and setSecretKey while other properties are skipped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespRegistrationSecretKey implements Serializable {

    private String secretKey;

    public ParamRespRegistrationSecretKey() {
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    @Override
    public String toString() {
        // Prints the key value itself in single quotes, or 'null' when it is unset.
        return "ParamRespRegistrationSecretKey{" +
                "secretKey='" + secretKey + '\'' +
                '}';
    }
}
