package app.registration;

import app.session.TaxiSessionManager;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

/**
 * Sends changed user preferences; the write side of UserPrefsTask. result stays null when the
 * request failed.
 */
public class UpdatePrefsTask implements Runnable {
    public final ParamReqUpdateUserPrefs prefs;
    public ParamRespSucces result;

    public UpdatePrefsTask(ParamReqUpdateUserPrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public void run() {
        result = TaxiSessionManager.getInstance().updateUserPreferences(prefs);
    }
}
