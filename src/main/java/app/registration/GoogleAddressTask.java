/*
 * Resolves a query string to a single GoogleAddress through SearchService in the background;
 * result holds whatever searchGoogle returns.
 */
package app.registration;

import app.session.SearchService;
import lime.taxi.key.lib.ngui.address.GoogleAddress;

public class GoogleAddressTask implements Runnable {
    public GoogleAddress result;
    String query;


    public GoogleAddressTask(String query)
    {
        this.query = query;
    }

    @Override
    public void run() {
        result = SearchService.Companion.getInstance().searchGoogle(query);
    }
}
