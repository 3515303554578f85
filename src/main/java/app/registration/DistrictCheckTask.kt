/*
 * Runnable that loads the config for one district through the session manager; isSuccess reads
 * false until run stores the call's outcome.
 */
package app.registration

import lime.taxi.taxiclient.webAPIv2.ParamDistrictInfo
import app.session.TaxiSessionManager

class DistrictCheckTask(val district: ParamDistrictInfo) : Runnable {
    val isSuccess: Boolean
        get() = this.result

    private var result: Boolean = false

    override fun run() {
        this.result = TaxiSessionManager.getInstance().loadConfigForDistrict(this.district)
    }
}
