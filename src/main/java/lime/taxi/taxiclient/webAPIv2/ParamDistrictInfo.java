/*
 * Carries one district, read by Jackson through the no-argument constructor and the setters or
 * built in code with the six-argument constructor. The bound_* getter and setter names give the
 * JSON property names, such as "bound_latne". Since unknown fields are skipped, renaming them
 * would leave the bounds at 0.0.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A district the service works in, with its bounding box (north-east and south-west corners).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamDistrictInfo implements Serializable {

    private int idx;
    private String name;
    /**
     * The bounds are primitive doubles, so a bound absent from the JSON reads as 0.0 rather than
     * null. Nothing here checks that latne is greater than latsw.
     */
    private double bound_latne;
    private double bound_latsw;
    private double bound_lonne;
    private double bound_lonsw;

    public ParamDistrictInfo() {
    }

    /**
     * The arguments come as latne, latsw, lonne, lonsw: both latitudes first, then both
     * longitudes, not corner by corner. Swapping two of these doubles still compiles.
     */
    public ParamDistrictInfo(int idx, String name, double bound_latne, double bound_latsw, double bound_lonne, double bound_lonsw) {
        this.idx = idx;
        this.name = name;
        this.bound_latne = bound_latne;
        this.bound_latsw = bound_latsw;
        this.bound_lonne = bound_lonne;
        this.bound_lonsw = bound_lonsw;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getBound_latne() {
        return bound_latne;
    }

    public void setBound_latne(double bound_latne) {
        this.bound_latne = bound_latne;
    }

    public double getBound_latsw() {
        return bound_latsw;
    }

    public void setBound_latsw(double bound_latsw) {
        this.bound_latsw = bound_latsw;
    }

    public double getBound_lonne() {
        return bound_lonne;
    }

    public void setBound_lonne(double bound_lonne) {
        this.bound_lonne = bound_lonne;
    }

    public double getBound_lonsw() {
        return bound_lonsw;
    }

    public void setBound_lonsw(double bound_lonsw) {
        this.bound_lonsw = bound_lonsw;
    }

    @Override
    public String toString() {
        return "ParamDistrictInfo{" +
                "idx=" + idx +
                ", name='" + name + '\'' +
                ", bound_latne=" + bound_latne +
                ", bound_latsw=" + bound_latsw +
                ", bound_lonne=" + bound_lonne +
                ", bound_lonsw=" + bound_lonsw +
                '}';
    }
}
