/*
 * Asks the Yandex geocoder for district suggestions matching a query in the background and exposes
 * them in result, which is null until run finishes.
 */
package app.registration;

import java.util.List;

import app.session.YandexGeocoder;
import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestYandex;

public class DistrictSearchTask implements Runnable {
    public List<CustomSuggestYandex> result;

    private final String query;

    public DistrictSearchTask(String query) {
        this.query = query;
    }

    @Override
    public void run() {
        this.result = YandexGeocoder.Companion.getInstance().suggest(query);
    }
}
