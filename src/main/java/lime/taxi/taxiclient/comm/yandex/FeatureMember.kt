/*
 * Maps the parts of a Yandex geocoder JSON result that the app reads onto nested Kotlin data
 * classes, one class per JSON object level. FeatureMember holds a GeoObject, which holds a
 * GeoPoint and, through MetaDataProperty, a GeocoderMetaData.
 */
package lime.taxi.taxiclient.comm.yandex

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One result of the Yandex geocoder (an element of featureMember), with the parts the app reads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FeatureMember(
        @param:JsonProperty(value = "GeoObject") val geoObject: GeoObject
)

/**
 * Every constructor property is non-null, so if the JSON lacks name, description, Point or
 * metaDataProperty, the GeoObject cannot be built and the parse fails rather than giving nulls.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoObject(
        @param:JsonProperty(value = "name") val name: String,
        @param:JsonProperty(value = "description") val description: String,
        @param:JsonProperty(value = "Point") val point: GeoPoint,
        @param:JsonProperty(value = "metaDataProperty") val metaDataProperty: MetaDataProperty
)

/**
 * pos is "longitude latitude".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoPoint(
        @param:JsonProperty(value = "pos") val pos: String
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class MetaDataProperty(
        @param:JsonProperty(value = "GeocoderMetaData") val geocoderMetaData: GeocoderMetaData
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class GeocoderMetaData(
        @param:JsonProperty(value = "kind") val kind: String,
        @param:JsonProperty(value = "precision") val precision: String
)
