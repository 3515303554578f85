/*
 * Wraps a single ParamRespCheckOrder under the key respCheckOrder, so the order check's estimates,
 * errors and route fields arrive nested one level down.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespCreateOrder implements Serializable {

    /**
     * No default value: a reply without respCheckOrder leaves this null.
     */
    private ParamRespCheckOrder respCheckOrder;

    public ParamRespCreateOrder() {
    }

    public ParamRespCheckOrder getRespCheckOrder() {
        return respCheckOrder;
    }

    public void setRespCheckOrder(ParamRespCheckOrder respCheckOrder) {
        this.respCheckOrder = respCheckOrder;
    }

    @Override
    public String toString() {
        return "ParamRespCreateOrder{" +
                "respCheckOrder=" + respCheckOrder +
                '}';
    }
}
