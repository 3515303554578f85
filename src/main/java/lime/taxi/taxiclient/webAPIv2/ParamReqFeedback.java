/*
 * Has no fields, so it carries no data; toString returns a fixed string and Jackson skips any
 * incoming properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqFeedback implements Serializable {

    public ParamReqFeedback() {
    }

    @Override
    public String toString() {
        return "ParamReqFeedback{}";
    }
}
