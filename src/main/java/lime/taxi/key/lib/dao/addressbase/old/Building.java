package lime.taxi.key.lib.dao.addressbase.old;

/**
 * A house; its name is the house number, ulicaRef its street.
 */
public class Building extends BaseAddress {
    private final BaseAddress ulicaRef;

    public Building(int idx, String name, BaseAddress ulicaRef, double latitude, double longitude) {
        super(idx, name, ulicaRef != null ? ulicaRef.getCityRef() : null, latitude, longitude);
        this.ulicaRef = ulicaRef;
    }

    public BaseAddress getUlicaRef() {
        return ulicaRef;
    }
}
