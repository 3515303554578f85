/*
 * Runnable that passes the auth record to the session manager's deleteAccount and stores the
 * response in result, which is null until run completes.
 */
package app.registration

import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces
import app.session.TaxiSessionManager

class AuthRecordTask(private val authRec: ParamReqAuthRec) : Runnable {

    var result: ParamRespSucces? = null
        private set

    override fun run() {
        this.result = TaxiSessionManager.getInstance().deleteAccount(this.authRec)
    }
}
