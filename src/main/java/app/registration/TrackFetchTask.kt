/*
 * Runnable that fetches track data for one ref id through getTrackData2, passing null as the
 * second argument; result stays null until run completes.
 */
package app.registration

import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData
import app.session.TaxiSessionManager

class TrackFetchTask(private val refId: String) : Runnable {

    var result: ParamRespTrackData? = null
        private set

    override fun run() {
        this.result = TaxiSessionManager.getInstance().getTrackData2(this.refId, null)
    }
}
