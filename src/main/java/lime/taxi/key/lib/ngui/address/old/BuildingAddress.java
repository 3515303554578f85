/*
 * Wraps a Building record and optional free-text addressInfo (a field assigned here but declared
 * in the LimeAddress superclass) as a selectable address. The building drives every view of it:
 * its idx for serialization, its coordinates for the map point, and the names reached through
 * getUlicaRef and getCityRef for the two display lines. clone copies the same Building reference
 * and info string.
 */
package lime.taxi.key.lib.ngui.address.old;

import lime.taxi.key.lib.dao.addressbase.old.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.old.Building;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.DisplayAddress;
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress;
import lime.taxi.taxiclient.webAPIv2.ParamPoint;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;

import app.res.IdIds;

public class BuildingAddress extends LimeAddress {
	Building building;

	public BuildingAddress(Building building, String addressInfo) {
		this.building	= building;
		this.addressInfo = addressInfo;
	}

	private String getCityName() {
		// Concatenating with "" turns a null city name into the text "null" instead of a null
		// reference.
		return "" + building.getUlicaRef().getCityRef().getName();

	}

	private String formatAddress() {
		String address = building.getUlicaRef().getName() + " " + building.getName();
		// For a getUlicaRef name "Main" and building "12", addressInfo "gate 2" gives "Main 12,
		// gate 2"; null or empty info leaves "Main 12".
		if (addressInfo != null && !addressInfo.equals("")) {
			address += ", " + addressInfo;
		}

		return address;
	}

	@Override
	public Address clone() {
		return new BuildingAddress(building, addressInfo);
	}

	@Override
	public SerializedLimeAddress toSerialized() {
		// Only the building idx and addressInfo are serialized; names and coordinates are not
		// carried.
		return new SerializedLimeBuildingAddress(building.getIdx(), addressInfo);
	}

	public BaseAddress getBaseAddress() {
		return building;
	}

	@Override
	public ParamPoint getPoint() {
		// A null building yields no point here, although formatAddress and getCityName dereference
		// building unchecked.
		return building != null ? new ParamPoint(building.getLatitude(), building.getLongitude()) : null;
	}

	@Override
	public StoreSerializedAddress toStoreSerialized() {
		return null;
	}

	public Integer getIcon() {
		return IdIds.buildingAddressIcon;
	}

	@Override
	public DisplayAddress toDisplayAddress() {
		return new DisplayAddress(getIcon(), "", formatAddress(), getCityName(), "");
	}
}
