/*
 * Holds the points of a track answer in one list, in the order the JSON array gives them.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespTrackData implements Serializable {

    /**
     * Empty by default, so an answer without coords gives no points rather than null.
     */
    private List<ParamPoint> coords = new ArrayList<>();

    public ParamRespTrackData() {
    }

    public List<ParamPoint> getCoords() {
        return coords;
    }

    public void setCoords(List<ParamPoint> coords) {
        this.coords = coords;
    }

    @Override
    public String toString() {
        return "ParamRespTrackData{" +
                "coords=" + coords +
                '}';
    }
}
