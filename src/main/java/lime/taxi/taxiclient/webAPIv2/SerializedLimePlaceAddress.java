/*
 * Marks an address-base entry as a place: it adds no state and only reports the type "place"
 * through getType.
 */
package lime.taxi.taxiclient.webAPIv2;

public class SerializedLimePlaceAddress extends SerializedLimeAddress {

    public static final String TYPE = "place";

    public SerializedLimePlaceAddress() {
    }

    public SerializedLimePlaceAddress(int idx, String comment) {
        super(idx, comment);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
