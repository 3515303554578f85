/*
 * Holds the featureMember list that Jackson reads from JSON.
 */
package lime.taxi.taxiclient.comm.yandex

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are ignored, and the list is nullable, so readers must handle null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoObjectCollection(
        @param:JsonProperty(value = "featureMember") val featureMember: List<FeatureMember>?
)
