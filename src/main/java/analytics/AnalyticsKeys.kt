/*
 * Groups three key strings into one immutable value with generated equals and copy.
 */
package analytics

data class AnalyticsKeys(
        val yandexDefaultKey: String,
        val yandexClientKey: String,
        val appsFlyerKey: String
)
