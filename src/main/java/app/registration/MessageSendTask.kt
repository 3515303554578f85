/*
 * Runnable that sends one feedback message, with an optional message id, for a ref id, and keeps
 * the server's success response in result.
 */
package app.registration

import lime.taxi.taxiclient.webAPIv2.ParamRespSucces
import app.session.TaxiSessionManager

class MessageSendTask(private val refid: String, private val messageId: String?, private val message: String) : Runnable {

    var result: ParamRespSucces? = null
        private set

    override fun run() {
        this.result = TaxiSessionManager.getInstance().sendFeedbackMessage(refid, messageId, message)
    }
}
