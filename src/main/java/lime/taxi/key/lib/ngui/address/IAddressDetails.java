/*
 * Contract for an address as the UI sees it: a null check, its point, storable and serialized
 * forms, and display data.
 */
package lime.taxi.key.lib.ngui.address;

import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress;
import lime.taxi.taxiclient.webAPIv2.ParamPoint;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

public interface IAddressDetails {

    boolean isNull();

    ParamPoint getPoint();
    StoreSerializedAddress getStoreSerialized();

    SerializedAddress toSerialized();

    DisplayAddress getDisplay();
}
