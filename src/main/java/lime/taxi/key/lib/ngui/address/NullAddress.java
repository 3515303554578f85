/*
 * Null-object Address meaning no address: isNull is true, it has no point, serializes to an empty
 * address and displays with the place icon and empty texts.
 */
package lime.taxi.key.lib.ngui.address;

import app.res.IdIds;
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress;
import lime.taxi.taxiclient.webAPIv2.ParamPoint;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedEmptyAddress;

public class NullAddress extends Address {

    /**
     * Returns the same instance rather than a copy.
     */
    @Override
    public Address clone() {
        return this;
    }

    @Override
    public boolean isNull(){return true;};

    @Override
    public ParamPoint getPoint() {
        return null;
    }

    /**
     * Has no storable form, so callers must check isNull before asking for it.
     */
    @Override
    public StoreSerializedAddress getStoreSerialized() {
        throw new IllegalStateException();
    }

    @Override
    public SerializedAddress toSerialized(){
        return new SerializedEmptyAddress();
    }

    @Override
    public String toString() {
        return "NullAddress: []";
    }

    @Override
    public DisplayAddress getDisplay() {
        return new DisplayAddress(IdIds.place, "", "", "", "");
    }

}
