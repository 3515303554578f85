/*
 * Submits a promo code token to the session in the background and stores the success response;
 * result stays null until run completes.
 */
package app.registration;

import app.session.TaxiSessionManager;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class ConfirmTask implements Runnable {

    public ParamRespSucces result = null;
    private final String token;

    public ConfirmTask(String token) {
        this.token = token;
    }

    @Override
    public void run() {
        this.result = TaxiSessionManager.getInstance().registerPromoCode(token);
    }
}
