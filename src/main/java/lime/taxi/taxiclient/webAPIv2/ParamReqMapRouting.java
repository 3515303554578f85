/*
 * Bundles a ParamReqAuthRec with an ordered list of ParamPoint values. Jackson fills it through
 * setters, skipping unknown properties, or callers use the two-argument constructor.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqMapRouting implements Serializable {

    private ParamReqAuthRec authrec;
    /**
     * Defaults to the shared immutable empty list, so adding to the list returned by getPoints
     * throws UnsupportedOperationException until setPoints supplies a mutable list.
     */
    private List<ParamPoint> points = Collections.emptyList();

    public ParamReqMapRouting() {
    }

    public ParamReqMapRouting(ParamReqAuthRec authrec, List<ParamPoint> points) {
        this.authrec = authrec;
        this.points = points;
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public List<ParamPoint> getPoints() {
        return points;
    }

    public void setPoints(List<ParamPoint> points) {
        this.points = points;
    }

    public String toString() {
        return "ParamReqMapRouting{" +
                "authrec=" + authrec +
                ", points=" + points +
                '}';
    }
}
