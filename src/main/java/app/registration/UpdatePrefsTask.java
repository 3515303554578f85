package app.registration;

import app.session.TaxiSessionManager;
import lime.taxi.key.lib.comm.ClientAgreeLicense;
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
        // An accepted agreement version the server took is recorded as sent (checkUserAgreement).
        Object agreementVer = prefs.getUserPreferencesMap().get("user_agreement_ver");
        if (result != null && result.isSuccess() && agreementVer != null) {
            TaxiSessionManager.getInstance().getSettings()
                    .setClientAgreedLicense(new ClientAgreeLicense(true, (Integer) agreementVer));
        }
    }
}
