/*
 * Wraps the orders of a history answer in one list that Jackson fills through the no-argument
 * constructor and setOrderInfoList, skipping properties it does not know.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespOrderHistory implements Serializable {

    /**
     * Starts empty, so an answer without this property yields no orders rather than null;
     * setOrderInfoList can still store null.
     */
    private List<ParamRespOrderInfo> orderInfoList = new ArrayList<>();

    public ParamRespOrderHistory() {
    }

    public List<ParamRespOrderInfo> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<ParamRespOrderInfo> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    @Override
    public String toString() {
        return "ParamRespOrderHistory{" +
                "orderInfoList=" + orderInfoList +
                '}';
    }
}
