/*
 * Holds one ParamPoint under the key point, in a JSON-mapped, serializable bean that ignores
 * unknown keys.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespNearestMapAdr implements Serializable {

    /**
     * No default value, so a reply without point leaves it null.
     */
    private ParamPoint point;

    public ParamRespNearestMapAdr() {
    }

    public ParamPoint getPoint() {
        return point;
    }

    public void setPoint(ParamPoint point) {
        this.point = point;
    }

    @Override
    public String toString() {
        return "ParamRespNearestMapAdr{" +
                "point=" + point +
                '}';
    }
}
