/*
 * Loads the district list from the session in the background.
 */
package app.registration;

import java.util.List;

import app.session.TaxiSessionManager;
import lime.taxi.taxiclient.webAPIv2.ParamDistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;

public class DistrictListTask implements Runnable {
    public List<ParamDistrictInfo> districts;

    @Override
    public void run() {
        ParamRespDistricts result = TaxiSessionManager.getInstance().loadDistricts();
        // A null response leaves districts null rather than empty, so a caller can tell a failed
        // load from an empty list. If the task runs again, the assignment also clears any earlier
        // list.
        if (result != null) {
            districts = result.getDistrictList();
        } else {
            districts = null;
        }
    }
}
