package lime.taxi.key.lib.ngui;

import app.res.StringIds;
import lime.taxi.key.lib.web.RegisterCardSBRFResp;

/**
 * Reads the card gateway's answer to the card form for frmCardSetupAdd. The gateway accepts the
 * form with an acsUrl (empty, or the 3-D Secure page); without one the form was refused.
 */
public class frmCardSetupAddPresenter {

    public static class ResultRegisterCard {
        public boolean success;
        /** Text to show on success; null shows the default. */
        public String message;
        /** The gateway's answer; null when none came. */
        public RegisterCardSBRFResp result;
    }

    public ResultRegisterCard process(RegisterCardSBRFResp response) {
        ResultRegisterCard res = new ResultRegisterCard();
        res.result = response;
        res.success = response != null && response.acsUrl != null;
        if (res.success && response.regCardInfo != null) {
            // Nothing is bound yet: the bank's code page follows.
            res.message = ClientApplication.getInstance().getString(StringIds.card_confirm_by_bank);
        }
        return res;
    }
}
