/*
 * Names one card binding to delete, together with the credential; Jackson fills it through the
 * no-argument constructor and setters and skips unknown properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqCardBindDelete implements Serializable {

    private ParamReqAuthRec authrec;
    /**
     * A string key for the binding, null until set.
     */
    private String binding;

    public ParamReqCardBindDelete() {
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    @Override
    public String toString() {
        return "ParamReqCardBindDelete{" +
                "authrec=" + authrec +
                ", binding='" + binding + '\'' +
                '}';
    }
}
