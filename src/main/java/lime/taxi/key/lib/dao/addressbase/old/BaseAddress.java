package lime.taxi.key.lib.dao.addressbase.old;

/**
 * A record of the old offline address base (a street, city, building or place), with the city it
 * lies in.
 */
public class BaseAddress {
    private final int idx;
    private final String name;
    private final City cityRef;
    private final double latitude;
    private final double longitude;

    public BaseAddress(int idx, String name, City cityRef, double latitude, double longitude) {
        this.idx = idx;
        this.name = name;
        this.cityRef = cityRef;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public City getCityRef() {
        return cityRef;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
