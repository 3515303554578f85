/*
 * Base for the address search backends: holds the address and comment currently being edited,
 * rebuilds the address when its comment changes, and creates the suggest and comment fragments the
 * search screens show. Subclasses supply validation, nearby search and the suggest list adapter.
 * toAddress turns serialized Yandex, Google, Custom and Map forms back into Address objects.
 */
package lime.taxi.key.lib.ngui.address.provider;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.LimeCityAddress;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.ngui.address.adapter.IParentToSuggestAdapter;
import lime.taxi.key.lib.ngui.address.adapter.ISuggestAddressAdapter;
import lime.taxi.key.lib.ngui.suggest.SearchMode;
import lime.taxi.key.lib.ngui.suggest.comment.frmAddressComment;
import lime.taxi.key.lib.ngui.suggest.frmBottomSuggest;
import lime.taxi.key.lib.ngui.suggest.frmSuggest;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedGoogleAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedMapAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedYandexAddress;

public abstract class AddressProvider {
	/**
	 * Protected so subclasses can replace it; GoogleAddressProvider overwrites it on every
	 * isValidAddress call.
	 */
	protected Address address;
	private String comment;

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public void clear() {
		this.address = null;
		setComment(null);
	}

	/**
	 * Builds a new address of the same kind with all fields copied and only the comment replaced,
	 * then stores it; the provider's own comment field is untouched. CustomAddress and a null
	 * address both reach the else branch and throw IllegalStateException.
	 */
	public void updateAddressComment(String comment) {
		if (address instanceof LimeAddress) {
			LimeAddress oldAddress = (LimeAddress) address;
			setAddress(LimeAddress.factory.create(oldAddress.getAddressInfo(), comment));
		} else if (address instanceof YandexAddress) {
			YandexAddress oldAddress = (YandexAddress) address;
			setAddress(new YandexAddress(oldAddress.getLatitude(), oldAddress.getLongitude(), oldAddress.getKind(), oldAddress.getCountry(), oldAddress.getRegion(), oldAddress.getCity(), oldAddress.getStreet(), oldAddress.getBuilding(), oldAddress.getPlace(), comment));
		} else if (address instanceof GoogleAddress) {
			GoogleAddress oldAddress = (GoogleAddress) address;
			setAddress(new GoogleAddress(oldAddress.getLatitude(), oldAddress.getLongitude(), oldAddress.getKind(), oldAddress.getCountry(), oldAddress.getRegion(), oldAddress.getCity(), oldAddress.getStreet(), oldAddress.getBuilding(), oldAddress.getPlace(), comment));
		} else if (address instanceof MapAddress) {
			MapAddress oldAddress = (MapAddress) address;
			// Accuracy is boxed with Integer.valueOf before being passed to the MapAddress
			// constructor.
			setAddress(new MapAddress(oldAddress.getLatitude(), oldAddress.getLongitude(), comment, Integer.valueOf(oldAddress.getAccuracy()), oldAddress.getSkipComment()));
		} else {
			throw new IllegalStateException("unknown type address");
		}
	}

	public frmBottomSuggest createBottomSuggest(SearchMode searchMode) {
		frmBottomSuggest fragment = new frmBottomSuggest();
		Bundle args = new Bundle();
		// The search mode travels to the fragment in its arguments Bundle under the key
		// "param_search_mode".
		args.putSerializable("param_search_mode", searchMode);
		fragment.setArguments(args);
		return fragment;
	}

	public Fragment createSuggestFragment(String callFromTag, SearchMode searchMode) {
		// Same as createFragment with goToFrmFromTag true and select mode off, so it always yields
		// the suggest fragment.
		return createFragment(callFromTag, searchMode, true, false);
	}

	public Fragment createFragment(String callFromTag, SearchMode searchMode, boolean goToFrmFromTag, boolean isSelectMode) {
		// In select mode a Map or Lime city address goes straight to the comment screen; every
		// other case opens the suggest fragment with the given tag, mode and flag.
		if (isSelectMode && (address instanceof MapAddress || address instanceof LimeCityAddress)) {
			return new frmAddressComment();
		} else {
			frmSuggest.frmSuggestParams params = new frmSuggest.frmSuggestParams(callFromTag, searchMode, goToFrmFromTag);
			return frmSuggest.Companion.newInstance(params);
		}
	}

	/**
	 * Lime serialized forms and null are not handled here and throw IllegalStateException.
	 */
	public Address toAddress(SerializedAddress serialized) {
		if (serialized instanceof SerializedYandexAddress) {
			return new YandexAddress((SerializedYandexAddress) serialized);
		} else if (serialized instanceof SerializedGoogleAddress) {
			return new GoogleAddress((SerializedGoogleAddress) serialized);
		} else if (serialized instanceof SerializedCustomAddress) {
			return new CustomAddress((SerializedCustomAddress) serialized);
		} else if (serialized instanceof SerializedMapAddress) {
			return new MapAddress((SerializedMapAddress) serialized);
		} else {
			throw new IllegalStateException("unknown type address");
		}
	}

	public abstract boolean isValidAddress(Address address, boolean isDetails);

	public abstract List<Address> searchNearby(double lat, double lon, double radius, int resultsLimit);

	public abstract ISuggestAddressAdapter createSuggestAdapter(IParentToSuggestAdapter parent);

	public String getComment() { return comment; }

	public Address getAddress() { return address; }
}
