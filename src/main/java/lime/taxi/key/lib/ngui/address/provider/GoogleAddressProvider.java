/*
 * Google-backed address provider: validation stores the checked address and reports whether it
 * needs details, nearby search goes to the shared SearchService, and suggestions use the Google
 * suggest adapter.
 */
package lime.taxi.key.lib.ngui.address.provider;

import app.session.SearchService;

import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.adapter.IParentToSuggestAdapter;
import lime.taxi.key.lib.ngui.address.adapter.ISuggestAddressAdapter;
import lime.taxi.key.lib.ngui.address.adapter.SuggestGoogleAddressAdapter;

public class GoogleAddressProvider extends AddressProvider {

	private boolean needsDetails(boolean isNeedsDetails) {
		// True for a non-empty MapAddress regardless of the flag, or for any non-empty address
		// when isNeedsDetails is set.
		return (address instanceof MapAddress && !address.isNull()) || (isNeedsDetails && !address.isNull());
	}

	@Override
	public boolean isValidAddress(Address address, boolean isDetails) {
		// Validation overwrites the provider's current address as a side effect.
		this.address = address;
		return needsDetails(isDetails);
	}

	@Override
	public List<Address> searchNearby(double lat, double lon, double radius, int resultsLimit) {
		// Only latitude and longitude are passed on; radius and resultsLimit are not used.
		return SearchService.Companion.getInstance().searchNearby(lat, lon);
	}

	@Override
	public ISuggestAddressAdapter createSuggestAdapter(IParentToSuggestAdapter parent) {
		return new SuggestGoogleAddressAdapter(parent);
	}
}
