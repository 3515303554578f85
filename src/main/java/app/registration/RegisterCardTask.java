/*
 * Passes the card number, expiry, CVC and holder name, together with an earlier
 * ParamRespRegisterCard, into the session's registerCardSBRF call in the background.
 */
package app.registration;

import lime.taxi.key.lib.web.RegisterCardSBRFResp;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

import app.session.TaxiSessionManager;

public class RegisterCardTask implements Runnable {
    /**
     * Null until run completes, then whatever registerCardSBRF returned.
     */
    public RegisterCardSBRFResp response;
    private ParamRespRegisterCard request;
    private String cardNumber;
    private String expiry;
    private String cvc;
    private String holderName;

    public RegisterCardTask(ParamRespRegisterCard request, String cardNumber, String expiry, String cvc, String holderName) {
        this.request = request;
        this.cardNumber = cardNumber;
        this.expiry = expiry;
        this.cvc = cvc;
        this.holderName = holderName;
    }

    @Override
    public void run() {
        this.response = TaxiSessionManager.getInstance().registerCardSBRF(request, cardNumber, expiry, cvc, holderName);
    }
}
