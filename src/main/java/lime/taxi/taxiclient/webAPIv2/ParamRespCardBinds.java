/*
 * Wraps a list of ParamCardBindInfo records under the JSON key cardBindList, in a serializable
 * bean that ignores unknown keys.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespCardBinds implements Serializable {

    /**
     * Begins empty, so a reply without the key still yields a list to iterate; the getter hands
     * back this same list.
     */
    private List<ParamCardBindInfo> cardBindList = new ArrayList<>();

    public ParamRespCardBinds() {
    }

    public List<ParamCardBindInfo> getCardBindList() {
        return cardBindList;
    }

    public void setCardBindList(List<ParamCardBindInfo> cardBindList) {
        this.cardBindList = cardBindList;
    }

    @Override
    public String toString() {
        return "ParamRespCardBinds{" +
                "cardBindList=" + cardBindList +
                '}';
    }
}
