package app.registration;

import java.util.List;

import app.session.YandexGeocoder;
import lime.taxi.key.lib.ngui.address.YandexAddress;

public class StreetSearchTask implements Runnable {
    /**
     * Null until run completes, then the geocoder's addresses for the text (null when it failed).
     */
    public List<YandexAddress> result;

    private final String query;

    public StreetSearchTask(String query) {
        this.query = query;
    }

    @Override
    public void run() {
        this.result = YandexGeocoder.Companion.getInstance().geocode(query);
    }
}
