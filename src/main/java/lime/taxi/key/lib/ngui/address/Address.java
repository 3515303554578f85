package lime.taxi.key.lib.ngui.address;

import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress;
import lime.taxi.taxiclient.webAPIv2.ParamPoint;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

/**
 * An address of an order or of the history. Subclasses give the stored and the displayed form
 * through toStoreSerialized and toDisplayAddress, or override getStoreSerialized and getDisplay.
 */
public abstract class Address implements IAddressDetails, Cloneable {

    /**
     * The one empty address: an empty slot of the order, and the answer when no address is found.
     * Compared by identity.
     */
    public static final Address NULL_ADDRESS = new NullAddress();
    public static final Address EMPTY = NULL_ADDRESS;
    public static final Address EMPTY_ADDRESS = NULL_ADDRESS;
    public static final Address UNKNOWN = NULL_ADDRESS;

    @Override
    public abstract Address clone();

    @Override
    public boolean isNull() {
        return false;
    }

    /**
     * Whether the address is complete enough to be used without asking for more.
     */
    public boolean isValid() {
        return !isNull();
    }

    @Override
    public abstract ParamPoint getPoint();

    @Override
    public abstract SerializedAddress toSerialized();

    public StoreSerializedAddress toStoreSerialized() {
        throw new IllegalStateException("address has no stored form");
    }

    public DisplayAddress toDisplayAddress() {
        throw new IllegalStateException("address has no display form");
    }

    @Override
    public StoreSerializedAddress getStoreSerialized() {
        return toStoreSerialized();
    }

    @Override
    public DisplayAddress getDisplay() {
        return toDisplayAddress();
    }
}
