/*
 * A city of the old address base; it lies in no other city.
 */
package lime.taxi.key.lib.dao.addressbase.old;

public class City extends BaseAddress {
    public City(int idx, String name, double latitude, double longitude) {
        super(idx, name, null, latitude, longitude);
    }
}
