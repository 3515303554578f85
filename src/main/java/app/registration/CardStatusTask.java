/*
 * Calls the session's registerCard2 in the background and keeps its response, whose type matches
 * the request argument RegisterCardTask takes.
 */
package app.registration;

import app.session.TaxiSessionManager;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

public class CardStatusTask implements Runnable {
    public ParamRespRegisterCard response;

    @Override
    public void run() {
        this.response = TaxiSessionManager.getInstance().registerCard2();
    }
}
