/*
 * Runnable that fetches feedback data for one ref id; if the session manager returns null, the !!
 * throws and result stays null.
 */
package app.registration

import lime.taxi.taxiclient.webAPIv2.ParamRespFeedbackData
import app.session.TaxiSessionManager

class FeedbackFetchTask(private val refid: String) : Runnable {

    var result: ParamRespFeedbackData? = null
        private set

    override fun run() {
        this.result = TaxiSessionManager.getInstance().getFeedbackData(refid)!!
    }
}
