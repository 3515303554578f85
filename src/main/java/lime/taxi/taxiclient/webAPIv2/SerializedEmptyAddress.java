/*
 * Has no fields, so its JSON holds only the type value "empty", and every instance equals every
 * other.
 */
package lime.taxi.taxiclient.webAPIv2;

/**
 * Stands for an address slot that is not filled.
 */
public class SerializedEmptyAddress extends SerializedAddress {

    public static final String TYPE = "empty";

    public SerializedEmptyAddress() {
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also admits subclasses and rejects null, and hashCode returns one constant,
        // so equal instances hash alike.
        return o instanceof SerializedEmptyAddress;
    }

    @Override
    public int hashCode() {
        return TYPE.hashCode();
    }

    @Override
    public String toString() {
        return "SerializedEmptyAddress{}";
    }
}
