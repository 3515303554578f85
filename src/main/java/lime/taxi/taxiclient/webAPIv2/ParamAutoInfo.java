/*
 * Carries one car as the service reports it, read from JSON by Jackson through the no-argument
 * constructor and the setters. Property names come from the getters, so getAuto_color maps to
 * "auto_color" and getVoditel_phone to "voditel_phone". Renaming a getter or setter changes the
 * JSON name, and because unknown fields are skipped, that field then silently stays at its
 * default.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A car: where it is and where it heads (azimuth, degrees), minutes until it arrives (waiting),
 * km from the pickup (distance), its look and its driver.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamAutoInfo implements Serializable {

    /**
     * The numeric fields are primitives, so one missing from the JSON stays 0. A car with no
     * rating then looks like a car rated 0, and a missing waiting looks like zero minutes.
     */
    private int idx;
    private ParamPoint coord;
    private float azimuth;
    private int waiting;
    /**
     * waiting is an int and distance a double, so the minutes arrive whole while the kilometres
     * can carry a fraction such as 1.5.
     */
    private double distance;
    private String auto_color;
    private String auto_model;
    private String auto_number;
    private String voditelname;
    private String voditel_phone;
    private String transferCompanyDescrUser;
    /**
     * rating and ratingcnt are separate ints; nothing here derives an average from them or checks
     * that rating lies in any range.
     */
    private int rating;
    private int ratingcnt;
    private int year;

    public ParamAutoInfo() {
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public ParamPoint getCoord() {
        return coord;
    }

    public void setCoord(ParamPoint coord) {
        this.coord = coord;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(float azimuth) {
        this.azimuth = azimuth;
    }

    public int getWaiting() {
        return waiting;
    }

    public void setWaiting(int waiting) {
        this.waiting = waiting;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getAuto_color() {
        return auto_color;
    }

    public void setAuto_color(String auto_color) {
        this.auto_color = auto_color;
    }

    public String getAuto_model() {
        return auto_model;
    }

    public void setAuto_model(String auto_model) {
        this.auto_model = auto_model;
    }

    public String getAuto_number() {
        return auto_number;
    }

    public void setAuto_number(String auto_number) {
        this.auto_number = auto_number;
    }

    public String getVoditelname() {
        return voditelname;
    }

    public void setVoditelname(String voditelname) {
        this.voditelname = voditelname;
    }

    public String getVoditel_phone() {
        return voditel_phone;
    }

    public void setVoditel_phone(String voditel_phone) {
        this.voditel_phone = voditel_phone;
    }

    public String getTransferCompanyDescrUser() {
        return transferCompanyDescrUser;
    }

    public void setTransferCompanyDescrUser(String transferCompanyDescrUser) {
        this.transferCompanyDescrUser = transferCompanyDescrUser;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getRatingcnt() {
        return ratingcnt;
    }

    public void setRatingcnt(int ratingcnt) {
        this.ratingcnt = ratingcnt;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * The marker rotation on the map: the azimuth.
     */
    @JsonIgnore
    public float getRotate() {
        // @JsonIgnore keeps this getter out of the JSON, so a serialized car has "azimuth" and no
        // duplicate "rotate" property. Since it reads the same field, it follows every setAzimuth
        // call.
        return azimuth;
    }

    @Override
    public String toString() {
        // Lists every field and quotes the strings, so a null string shows as 'null'.
        return "ParamAutoInfo{" +
                "idx=" + idx +
                ", coord=" + coord +
                ", azimuth=" + azimuth +
                ", waiting=" + waiting +
                ", distance=" + distance +
                ", auto_color='" + auto_color + '\'' +
                ", auto_model='" + auto_model + '\'' +
                ", auto_number='" + auto_number + '\'' +
                ", voditelname='" + voditelname + '\'' +
                ", voditel_phone='" + voditel_phone + '\'' +
                ", transferCompanyDescrUser='" + transferCompanyDescrUser + '\'' +
                ", rating=" + rating +
                ", ratingcnt=" + ratingcnt +
                ", year=" + year +
                '}';
    }
}
