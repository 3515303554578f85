/*
 * Has no fields, so with unknown keys ignored any JSON object reads into it and everything in that
 * object is dropped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespHistory implements Serializable {

    public ParamRespHistory() {
    }

    @Override
    public String toString() {
        return "ParamRespHistory{}";
    }
}
