package lime.taxi.key.lib.ngui.address.storeserialized;

import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

/**
 * Stored form of an address that its serialized form describes whole (custom, map, Yandex and
 * Google addresses).
 */
public class StoreSerializedCustomAddress extends StoreSerializedAddress {

    protected StoreSerializedCustomAddress() {
    }

    public StoreSerializedCustomAddress(SerializedAddress serializedAddress) {
        super(serializedAddress);
    }
}
