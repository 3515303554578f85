/*
 * A named point with coordinates and accuracy, one of the address kinds SerializedAddress can
 * hold. getType returns "custom", which Jackson writes as the type property and uses when reading
 * to build this class. Equality and hashing cover all four fields, so two such addresses match
 * only when every value matches.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

/**
 * A point with a name of the user's own; accuracy in metres.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SerializedCustomAddress extends SerializedAddress {

    private double latitude;
    private double longitude;
    private int accuracy;
    private String name;

    public SerializedCustomAddress() {
    }

    public SerializedCustomAddress(double latitude, double longitude, int accuracy, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.name = name;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Must equal the name given for this class in SerializedAddress's subtype list, which refers
     * to this constant; changing it changes the written type value, and JSON carrying the former
     * value no longer maps to this class.
     */
    public static final String TYPE = "custom";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SerializedCustomAddress that = (SerializedCustomAddress) o;
        // Double.compare treats NaN as equal to itself and 0.0 as unequal to -0.0, which agrees
        // with the Double hash codes used by hashCode.
        return Double.compare(latitude, that.latitude) == 0
                && Double.compare(longitude, that.longitude) == 0
                && accuracy == that.accuracy
                && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude, accuracy, name);
    }

    @Override
    public String toString() {
        return "SerializedCustomAddress{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", accuracy=" + accuracy +
                ", name='" + name + '\'' +
                '}';
    }
}
