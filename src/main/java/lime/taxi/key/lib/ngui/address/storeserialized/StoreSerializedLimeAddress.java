package lime.taxi.key.lib.ngui.address.storeserialized;

import lime.taxi.taxiclient.webAPIv2.ParamRespAddressInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;

/**
 * Stored form of an address of the service's own address base: the serialized form holds only the
 * index and the comment, so the server's address info is kept beside it.
 */
public class StoreSerializedLimeAddress extends StoreSerializedAddress {

    private ParamRespAddressInfo respAddressInfo;

    protected StoreSerializedLimeAddress() {
    }

    public StoreSerializedLimeAddress(ParamRespAddressInfo respAddressInfo, SerializedLimeAddress serializedAddress) {
        super(serializedAddress);
        this.respAddressInfo = respAddressInfo;
    }

    public ParamRespAddressInfo getRespAddressInfo() {
        return respAddressInfo;
    }
}
