/*
 * Chooses the district nearest the last known location, from a list that is either passed in or
 * loaded from the server. run blocks its thread and checks the shared task field every half second
 * until the field becomes null, then shuts down the single-thread executor. PeriodicTask re-arms
 * itself each second until a location is found or about 30 seconds pass. The chosen district ends
 * up in district.
 */
package app.registration

import android.location.Location
import app.geo.DistrictBoundsSnapper
import app.order.DistrictState
import app.session.TaxiSessionManager
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import lime.taxi.taxiclient.webAPIv2.ParamDistrictInfo
import lime.taxi.taxiclient.webAPIv2.ParamPoint

class DistrictPoller(districts: List<ParamDistrictInfo>? = null) : Runnable {

    /**
     * Stays null when the current district is kept, when no district is within 15000, or when the
     * list has a single entry.
     */
    @Volatile
    var district: ParamDistrictInfo? = null
        private set
    private var districts: List<ParamDistrictInfo>?
    private var started: Boolean = false
    private val pollInterval = 1000
    private val serverApi: TaxiSessionManager

    private val executor = ScheduledThreadPoolExecutor(1)
    /**
     * Set to null from the task's thread when polling ends; run's loop reads it, so it must stay
     * volatile.
     */
    @Volatile
    private var task: PeriodicTask? = PeriodicTask()

    init {
        this.serverApi = TaxiSessionManager.getInstance()
        this.districts = districts
    }

    /**
     * Returns null, which keeps the current district, when a district is configured, the app is
     * not in DistrictState, and the position is within 15000 of that district. Otherwise it picks
     * the closest district within 15000: distances 20000, 9000 and 12000 pick the second.
     */
    private fun findNearestDistrict(location: Location, list: List<ParamDistrictInfo>): ParamDistrictInfo? {
        val pos = ParamPoint(location.latitude, location.longitude)
        val currentDistrict = serverApi.settings.currentConfig.districtInfo
        if (currentDistrict != null && TaxiSessionManager.getInstance().appStateHolder.currentState !is DistrictState) {
            val distance = DistrictBoundsSnapper.distanceToDistrict(pos, currentDistrict)
            if (distance <= 15000.0) {
                return null
            }
        }
        var nearestDistrict: ParamDistrictInfo? = null
        var nearestDistance = 0.0
        for (district in list) {
            val distance = DistrictBoundsSnapper.distanceToDistrict(pos, district)
            if (nearestDistrict == null || distance < nearestDistance) {
                if (distance <= 15000.0) {
                    nearestDistrict = district
                    nearestDistance = distance
                }
            }
        }
        return nearestDistrict
    }

    private inner class PeriodicTask : Runnable {

        private var elapsed: Int = 0
        private val maxElapsed = 30000

        override fun run() {
            // elapsed grows by 1000 per run, so after 31 attempts it reaches 31000 and the next
            // run ends polling.
            if (this.elapsed > maxElapsed) {
                task = null
            } else {
                this.elapsed += pollInterval
                updateDistrict()
                schedule(pollInterval.toLong())
            }
        }
    }

    private fun schedule(delay: Long) {
        val task = this.task ?: return
        // Clearing the queue first leaves at most one pending run.
        executor.queue.clear()
        executor.schedule(task, delay, TimeUnit.MILLISECONDS)
    }

    private fun updateDistrict() {
        val lastLocation = serverApi.lastLocation ?: return
        val districts = this.districts ?: return
        // A single-entry list leaves district null, yet polling still ends below.
        if (districts.size > 1) {
            district = findNearestDistrict(lastLocation, districts)
        }
        task = null
    }

    override fun run() {
        if (this.districts == null) {
            this.districts = this@DistrictPoller.serverApi.loadDistricts()?.districtList
        }
        if (this.districts == null) {
            return
        }
        this@DistrictPoller.task?.run()
        while (true) {
            val current = this@DistrictPoller.task ?: run {
                executor.shutdown()
                return
            }
            if (!this@DistrictPoller.started) {
                current.run()
                this@DistrictPoller.started = true
            }
            try {
                Thread.sleep((pollInterval / 2).toLong())
            } catch (e: InterruptedException) {
            }

        }
    }
}
