package lime.taxi.key.lib.dao.addressbase.old;

/**
 * A category of places, with the name of its icon (a PlacesIcons constant).
 */
public class PlacesCat {
    private final String iconfilename;

    public PlacesCat(String iconfilename) {
        this.iconfilename = iconfilename;
    }

    public String getIconfilename() {
        return iconfilename;
    }
}
