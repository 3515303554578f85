/*
 * Marks an address-base entry as a building: it adds no state and only reports the type "building"
 * through getType.
 */
package lime.taxi.taxiclient.webAPIv2;

public class SerializedLimeBuildingAddress extends SerializedLimeAddress {

    public static final String TYPE = "building";

    public SerializedLimeBuildingAddress() {
    }

    public SerializedLimeBuildingAddress(int idx, String comment) {
        super(idx, comment);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
