/*
 * Holds a geocoder result: coordinates, the result's kind, its country, region, city, street,
 * building and place names, and the user's comment, under the type "yandex". Jackson can build it
 * through the no-argument constructor and setters, and the class annotation makes it skip
 * properties it does not know, so extra fields in an answer do not fail the read.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

/**
 * An address found by the Yandex geocoder.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SerializedYandexAddress extends SerializedAddress {

    private double latitude;
    private double longitude;
    private String kind;
    private String country;
    private String region;
    private String city;
    private String street;
    private String building;
    private String place;
    private String comment;

    public SerializedYandexAddress() {
    }

    /**
     * Takes the values in field order; null string parts are accepted, since equals and hashCode
     * go through Objects and toString through string concatenation.
     */
    public SerializedYandexAddress(double latitude, double longitude, String kind, String country, String region, String city, String street, String building, String place, String comment) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.kind = kind;
        this.country = country;
        this.region = region;
        this.city = city;
        this.street = street;
        this.building = building;
        this.place = place;
        this.comment = comment;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public static final String TYPE = "yandex";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SerializedYandexAddress that = (SerializedYandexAddress) o;
        // Every field takes part, so two results that differ only in comment are not equal;
        // coordinates go through Double.compare, so NaN equals NaN and 0.0 differs from -0.0, as
        // in the boxed Double hashes.
        return Double.compare(latitude, that.latitude) == 0
                && Double.compare(longitude, that.longitude) == 0
                && Objects.equals(kind, that.kind)
                && Objects.equals(country, that.country)
                && Objects.equals(region, that.region)
                && Objects.equals(city, that.city)
                && Objects.equals(street, that.street)
                && Objects.equals(building, that.building)
                && Objects.equals(place, that.place)
                && Objects.equals(comment, that.comment);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal objects hash alike.
        return Objects.hash(latitude, longitude, kind, country, region, city, street, building, place, comment);
    }

    @Override
    public String toString() {
        // A null part prints inside its quotes, for example city='null'.
        return "SerializedYandexAddress{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", kind='" + kind + '\'' +
                ", country='" + country + '\'' +
                ", region='" + region + '\'' +
                ", city='" + city + '\'' +
                ", street='" + street + '\'' +
                ", building='" + building + '\'' +
                ", place='" + place + '\'' +
                ", comment='" + comment + '\'' +
                '}';
    }
}
