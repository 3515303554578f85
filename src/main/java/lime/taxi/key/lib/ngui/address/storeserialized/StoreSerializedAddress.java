package lime.taxi.key.lib.ngui.address.storeserialized;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

/**
 * The form in which an address is kept in the address history (as JSON). The property "storeType"
 * names the subclass, so reading it back gives the subclass it was written from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "storeType")
@JsonSubTypes({
        @JsonSubTypes.Type(value = StoreSerializedCustomAddress.class, name = "custom"),
        @JsonSubTypes.Type(value = StoreSerializedLimeAddress.class, name = "lime")})
public abstract class StoreSerializedAddress {

    private SerializedAddress serializedAddress;

    protected StoreSerializedAddress() {
    }

    protected StoreSerializedAddress(SerializedAddress serializedAddress) {
        this.serializedAddress = serializedAddress;
    }

    public SerializedAddress getSerializedAddress() {
        return serializedAddress;
    }
}
