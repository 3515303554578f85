/*
 * Answers address questions through the Yandex geocoder. Nearby search is a reverse geocode of the
 * point, and suggestions come from SuggestYandexAddressAdapter. The validity check reads the
 * inherited address field, which isValidAddress sets first.
 */
package lime.taxi.key.lib.ngui.address.provider;

import app.session.YandexGeocoder;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.adapter.IParentToSuggestAdapter;
import lime.taxi.key.lib.ngui.address.adapter.ISuggestAddressAdapter;
import lime.taxi.key.lib.ngui.address.adapter.SuggestYandexAddressAdapter;

public class YandexAddressProvider extends AddressProvider {
    /**
     * A non-null MapAddress always passes. Any other non-null address passes only when detail is
     * requested, and a null address never passes.
     */
    private boolean shouldShowDetail(boolean detail) {
        if (this.address instanceof MapAddress && !address.isNull()) {
            return true;
        }
        return detail && !address.isNull();
    }

    @Override
    public boolean isValidAddress(Address address, boolean needsDetail) {
        this.address = address;
        return shouldShowDetail(needsDetail);
    }

    @Override
    public List<Address> searchNearby(double lat, double lon, double radius, int limit) {
        // Radius and limit are not used; the geocoder's result is copied into a new ArrayList.
        return new ArrayList<>(YandexGeocoder.Companion.getInstance().reverseGeocode(lat, lon));
    }

    @Override
    public ISuggestAddressAdapter createSuggestAdapter(IParentToSuggestAdapter parent) {
        return new SuggestYandexAddressAdapter(parent);
    }
}
