/*
 * Fetches, in one background run, the card bind list from the session settings and the session's
 * stored card list, leaving both in public fields for the caller.
 */
package app.registration;

import java.util.List;

import app.session.TaxiSessionManager;

public class CardBindsTask implements Runnable {
    public List cardBinds;
    public List cards;

    public CardBindsTask() {
    }

    @Override
    public void run() {
        cardBinds = TaxiSessionManager.getInstance().getSettings().getListCardBinds();
        cards = TaxiSessionManager.getInstance().readCardBindList();
    }
}
