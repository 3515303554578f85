/*
 * Builds the app's EventTracker by wrapping one YandexTracker, created from the supplied Yandex
 * keys, in a CompositeTracker.
 */
package app.analytics

import android.content.Context
import analytics.AnalyticsKeys
import analytics.CompositeTracker
import analytics.EventTracker
import app.analytics.yandex.YandexTracker

class AnalyticsFactory(private val context: Context, private val keys: AnalyticsKeys) {

    fun build(): EventTracker {
        var trackers: List<EventTracker> = listOf(
                YandexTracker(context, keys.yandexDefaultKey, keys.yandexClientKey)
        )
        return CompositeTracker(trackers)
    }
}
