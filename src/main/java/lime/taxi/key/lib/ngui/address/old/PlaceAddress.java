/*
 * Represents a named Place record plus optional free-text addressInfo as an address. The display
 * pairs the place name (with info appended) against a location line of city, and when both are
 * known the name from the building's getUlicaRef and the building name. The icon comes from the
 * place category's icon file name, and the map point prefers the place's own coordinates, falling
 * back to its linked Building. Serialization keeps only the place idx and the info text.
 */
package lime.taxi.key.lib.ngui.address.old;

import lime.taxi.key.lib.dao.addressbase.old.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.old.Building;
import lime.taxi.key.lib.dao.addressbase.old.Place;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.DisplayAddress;
import lime.taxi.key.lib.ngui.address.PlacesIcons;
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress;
import lime.taxi.taxiclient.webAPIv2.ParamPoint;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress;

import app.res.IdIds;

public class PlaceAddress extends LimeAddress {

	Place place;

	public PlaceAddress(Place place, String addressInfo) {

		this.place = place;
		this.addressInfo = addressInfo;
	}

	private Integer getIcon() {
		// With no category or no icon file name the generic place icon is used.
		if (getPlace().getPlacesCatRef() == null || getPlace().getPlacesCatRef().getIconfilename() == null) {
			return IdIds.placeAddressIcon;
		}

		String icon = getPlace().getPlacesCatRef().getIconfilename();

		try {
			// valueOf needs an exact PlacesIcons constant name; any other file name throws
			// IllegalArgumentException and falls back to the generic icon below.
			return PlacesIcons.valueOf(icon).getIcon();
		} catch (IllegalArgumentException e) {
			return IdIds.placeAddressIcon;
		}
	}

	private String formatLocation() {
		String city = place.getCityRef().getName();

		String street = getStreetName();

		String building = getBuildingName();

		// getStreetName signals absence with "" and getBuildingName with null, so both checks are
		// needed. Example: city "Springfield", name "Main", building "12" gives "Springfield,
		// Main, 12"; a missing building gives just "Springfield".
		if (street == null || building == null || street.equals("") || building.equals("")) {
			return city;
		}

		return city + ", " + street + ", " + building;
	}

	private String getStreetName() {
		Building building = place.getBuildingRef();

		if (building == null) {
			return "";
		}

		BaseAddress ulica = building.getUlicaRef();

		if (ulica == null) {
			return "";
		}

		String streetName = ulica.getName();

		if (streetName == null) {
			return "";
		}

		// Trimmed so surrounding spaces do not appear in the comma-joined location.
		return streetName.trim();
	}

	private String formatPlaceName() {
		String placeName = place.getName();

		// Example: place "Central Mall" with info "north door" becomes "Central Mall, north door".
		if (addressInfo != null && !addressInfo.equals("")) {
			placeName += ", " + addressInfo;
		}

		return placeName;
	}

	private String getBuildingName() {
		if (place.getBuildingRef() == null) {
			return null;
		}

		String building = place.getBuildingRef().getName();

		if (building == null) {
			return null;
		}

		return building.trim();
	}

	@Override
	public Address clone() {
		return new PlaceAddress(place, addressInfo);
	}

	public Place getPlace() {
		return place;
	}

	@Override
	public SerializedLimeAddress toSerialized() {
		return new SerializedLimePlaceAddress(place.getIdx(), addressInfo);
	}

	/**
	 * Returns the same Place as getPlace.
	 */
	public Place getPlaceDetails() {
		return place;
	}

	@Override
	public ParamPoint getPoint() {
		// A coordinate of exactly 0 on either axis is treated as unset, so the linked Building's
		// coordinates are used instead; with neither available the result is null.
		if (place != null && place.getLatitude() != 0d && place.getLongitude() != 0d) {
			return new ParamPoint(place.getLatitude(), place.getLongitude());
		} else if (place != null && place.getBuildingRef() != null) {
			return new ParamPoint(place.getBuildingRef().getLatitude(), place.getBuildingRef().getLongitude());
		}

		return null;
	}

	@Override
	public StoreSerializedAddress toStoreSerialized() {
		return null;
	}

	@Override
	public DisplayAddress toDisplayAddress() {
		return new DisplayAddress(getIcon(), "", formatPlaceName(), formatLocation(), "");
	}
}
