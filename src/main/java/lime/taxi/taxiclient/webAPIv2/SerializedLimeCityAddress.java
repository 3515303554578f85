/*
 * Marks an address-base entry as a city: it adds no state and only reports the type "city" through
 * getType.
 */
package lime.taxi.taxiclient.webAPIv2;

public class SerializedLimeCityAddress extends SerializedLimeAddress {

    public static final String TYPE = "city";

    public SerializedLimeCityAddress() {
    }

    public SerializedLimeCityAddress(int idx, String comment) {
        super(idx, comment);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
