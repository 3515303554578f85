/*
 * Fetches user preferences for an auth record from the session in the background.
 */
package app.registration;

import app.session.TaxiSessionManager;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamRespUserPrefs;

public class UserPrefsTask implements Runnable {
    public ParamRespUserPrefs prefs;

    private ParamReqAuthRec request;

    public UserPrefsTask(ParamReqAuthRec request) {
        this.request = request;
    }

    @Override
    public void run() {

        ParamRespUserPrefs resp = TaxiSessionManager.getInstance().getUserPrefs(request);
        // A null response leaves prefs as it was, which is null on a first run, so a caller sees
        // null after a failed load.
        if (resp != null) {
            prefs = resp;
        }
    }
}
