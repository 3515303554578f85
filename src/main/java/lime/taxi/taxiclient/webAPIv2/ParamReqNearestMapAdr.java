/*
 * Carries the credential and one point coord, with no range or limit, unlike ParamReqNearestAdr;
 * Jackson fills it through the no-argument constructor and setters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqNearestMapAdr implements Serializable {

    private ParamReqAuthRec authrec;
    /**
     * Null until set; nothing here checks that a point is present.
     */
    private ParamPoint coord;

    public ParamReqNearestMapAdr() {
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public ParamPoint getCoord() {
        return coord;
    }

    public void setCoord(ParamPoint coord) {
        this.coord = coord;
    }

    @Override
    public String toString() {
        return "ParamReqNearestMapAdr{" +
                "authrec=" + authrec +
                ", coord=" + coord +
                '}';
    }
}
