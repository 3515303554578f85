/*
 * Decides whether at least a minimum number of seconds has passed since a stored timestamp, which
 * is also in seconds.
 */
package com.yandex.metrica.networktasks.impl

internal class ThrottleChecker {

    fun isIntervalElapsed(
        lastEventTimestamp: Long,
        minTimeIntervalSeconds: Long,
        tag: String
    ): Boolean {
        val currentTimeSeconds = System.currentTimeMillis() / 1000
        return if (currentTimeSeconds < lastEventTimestamp) {
            // System clock may be wrong
            true
        } else if (currentTimeSeconds - lastEventTimestamp < minTimeIntervalSeconds) {
            // For example, now 1000, last 950 and minimum 60 give 50 < 60, so the interval has not
            // elapsed.
            false
        } else {
            true
        }
    }
}
