/*
 * Reads the outcome of a card payment call into two public fields that Jackson sets directly, as
 * there are no setters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * success 0 means paid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespPayCardBind implements Serializable {

    /**
     * A missing property leaves the int at 0, which reads the same as paid.
     */
    public int success;
    public String errorMessage;

    public ParamRespPayCardBind() {
    }

    @Override
    public String toString() {
        return "ParamRespPayCardBind{" +
                "success=" + success +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
