/*
 * Holds one latitude and longitude pair as doubles, used by ParamAddressInfo and ParamAutoInfo,
 * and compares by value.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamPoint implements Serializable {

    private double lat;
    private double lon;

    public ParamPoint() {
    }

    public ParamPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ParamPoint that = (ParamPoint) o;
        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as unequal to -0.0. This
        // matches how Double.hashCode inside Objects.hash treats them, so equal points always hash
        // alike.
        return Double.compare(lat, that.lat) == 0
                && Double.compare(lon, that.lon) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(lat, lon);
    }

    @Override
    public String toString() {
        return "ParamPoint{" +
                "lat=" + lat +
                ", lon=" + lon +
                '}';
    }
}
