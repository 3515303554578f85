package lime.taxi.key.lib.dao.addressbase.old;

/**
 * A named place (a shop, a station...), in a building when buildingRef is set.
 */
public class Place extends BaseAddress {
    private final Building buildingRef;
    private final PlacesCat placesCatRef;

    public Place(int idx, String name, City cityRef, Building buildingRef, PlacesCat placesCatRef, double latitude, double longitude) {
        super(idx, name, cityRef, latitude, longitude);
        this.buildingRef = buildingRef;
        this.placesCatRef = placesCatRef;
    }

    public Building getBuildingRef() {
        return buildingRef;
    }

    public PlacesCat getPlacesCatRef() {
        return placesCatRef;
    }
}
