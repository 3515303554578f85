/*
 * Runs a text address search through SearchService in the background and keeps the returned
 * suggestions for getResult.
 */
package app.registration;

import java.util.ArrayList;
import java.util.List;

import app.session.SearchService;
import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestGoogle;

public class AddressSearchTask implements Runnable {

    /**
     * Starts as an empty list, so getResult returns a non-null list before run finishes. run
     * replaces it with whatever search returns.
     */
    private List<CustomSuggestGoogle> result = new ArrayList<>();
    private String query;

    public AddressSearchTask(String query) {
        this.query = query;
    }

    public List<CustomSuggestGoogle> getResult() {
        return result;
    }

    @Override
    public void run() {
        this.result = SearchService.Companion.getInstance().search(query);
    }
}
