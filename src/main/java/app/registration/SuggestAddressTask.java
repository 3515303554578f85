/*
 * Sends a prepared address suggestion request to the session in the background; result holds the
 * returned address records and is null until run finishes.
 */
package app.registration;

import java.util.List;

import app.session.TaxiSessionManager;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressInfo;

public class SuggestAddressTask implements Runnable {
    public List<ParamRespAddressInfo> result;

    private ParamReqSuggestAdr request;

    public SuggestAddressTask(ParamReqSuggestAdr request) {
        this.request = request;
    }

    @Override
    public void run() {
        this.result = TaxiSessionManager.getInstance().getSuggestAddresses(request);
    }
}
