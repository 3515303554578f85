package app.registration;

import java.util.List;

import app.session.TaskSessionManager;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr;

public class SuggestAddressTask implements Runnable {
    /**
     * Null until run completes; read it only once the result is delivered.
     */
    public List result;

    private ParamReqSuggestAdr request;

    public SuggestAddressTask(ParamReqSuggestAdr request) {
        this.request = request;
    }

    @Override
    public void run() {
        this.result = TaskSessionManager.getInstance().getSuggestAddresses(request);
    }
}
