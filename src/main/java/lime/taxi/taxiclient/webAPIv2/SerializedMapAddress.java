/*
 * Carries a point chosen on the map as latitude, longitude, an integer accuracy and the user's
 * comment, under the type "map". Jackson can fill it through the no-argument constructor and
 * setters, and the class annotation makes it skip JSON properties it has no field for.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

/**
 * A point picked on the map, with the user's comment; accuracy in metres.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SerializedMapAddress extends SerializedAddress {

    private double latitude;
    private double longitude;
    private int accuracy;
    private String comment;

    public SerializedMapAddress() {
    }

    public SerializedMapAddress(double latitude, double longitude, int accuracy, String comment) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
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

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public static final String TYPE = "map";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SerializedMapAddress that = (SerializedMapAddress) o;
        // Double.compare, unlike ==, counts NaN as equal to itself and tells 0.0 from -0.0, which
        // keeps equals in step with the boxed Double hashes used in hashCode.
        return Double.compare(latitude, that.latitude) == 0
                && Double.compare(longitude, that.longitude) == 0
                && accuracy == that.accuracy
                && Objects.equals(comment, that.comment);
    }

    @Override
    public int hashCode() {
        // The type is not hashed here; the class check in equals already keeps this kind apart
        // from other address kinds.
        return Objects.hash(latitude, longitude, accuracy, comment);
    }

    @Override
    public String toString() {
        return "SerializedMapAddress{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", accuracy=" + accuracy +
                ", comment='" + comment + '\'' +
                '}';
    }
}
