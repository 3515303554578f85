/*
 * Represents an address known only down to a City, plus optional free-text addressInfo inherited
 * from LimeAddress. It serializes by the city's idx, places the map point at the city's
 * coordinates, and displays the city name (with info appended) as the main line under a fixed
 * subtitle loaded from the application's string resources. clone reuses the same City reference.
 */
package lime.taxi.key.lib.ngui.address.old;

import lime.taxi.key.lib.dao.addressbase.old.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.old.City;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.DisplayAddress;
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress;
import lime.taxi.taxiclient.webAPIv2.ParamPoint;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress;

import app.res.IdIds;
import app.res.StringIds;

public class CityOnlyAddress extends LimeAddress {

	private City city;

	public CityOnlyAddress(City city, String addressInfo) {

		this.city = city;
		this.addressInfo = addressInfo;
	}

	private Integer getIcon() {
		return IdIds.cityAddressIcon;
	}

	private String getTitle() {
		// Reads the subtitle through the ClientApplication singleton each time, so the application
		// instance must exist before toDisplayAddress is called.
		return ClientApplication.getInstance().getString(StringIds.cityAddressSubtitle);
	}

	private String formatAddress() {
		// City "Springfield" with addressInfo "near the station" gives "Springfield, near the
		// station"; empty or null info gives just "Springfield".
		String address = getCity().getName();

		if (addressInfo != null && !addressInfo.equals("")) {
			address += ", " + addressInfo;
		}

		return address;
	}

	@Override
	public Address clone() {
		return new CityOnlyAddress(city, addressInfo);
	}

	@Override
	public SerializedLimeAddress toSerialized() {
		// Serialized form keeps only the city idx and addressInfo.
		return new SerializedLimeCityAddress(getCity().getIdx(), addressInfo);
	}

	public BaseAddress getBaseAddress() {
		return getCity();
	}

	@Override
	public ParamPoint getPoint() {
		// Returns null rather than throwing when no City was given.
		return getCity() != null ? new ParamPoint(getCity().getLatitude(), getCity().getLongitude()) : null;
	}

	public City getCity() {
		return city;
	}

	@Override
	public StoreSerializedAddress toStoreSerialized() {
		return null;
	}

	@Override
	public DisplayAddress toDisplayAddress() {
		return new DisplayAddress(getIcon(), "", formatAddress(), getTitle(), "");
	}
}
