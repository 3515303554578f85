/*
 * Carries the credential, a point coord, a range and a limit; Jackson fills it through the
 * no-argument constructor and setters and skips unknown properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * range is in metres.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqNearestAdr implements Serializable {

    private ParamReqAuthRec authrec;
    /**
     * Not checked here; coord stays null until set.
     */
    private ParamPoint coord;
    /**
     * range and limit are primitive double and int, so both read 0 when unset; for example, a
     * request built without setRange holds a range of 0.
     */
    private double range;
    private int limit;

    public ParamReqNearestAdr() {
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

    public double getRange() {
        return range;
    }

    public void setRange(double range) {
        this.range = range;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        return "ParamReqNearestAdr{" +
                "authrec=" + authrec +
                ", coord=" + coord +
                ", range=" + range +
                ", limit=" + limit +
                '}';
    }
}
