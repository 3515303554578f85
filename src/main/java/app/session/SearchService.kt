package app.session

import app.res.StringIds
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.GoogleAddress
import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestGoogle
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Address search through the Google Maps web services: place autocomplete for typed text, place
 * details for a chosen suggestion and reverse geocoding for a point.
 */
class SearchService {

    companion object {
        val instance: SearchService by lazy { SearchService() }
    }

    private val client = OkHttpClient()

    /**
     * The answer's JSON, or null when the request fails or the service reports an error.
     */
    private fun get(path: String, params: Map<String, String>): JSONObject? {
        val base = TaxiSessionManager.getInstance().settings
            .readObjectFromSharedPreferences("googleMapsURL", String::class.java) ?: mapsUrl
        val url = (base + path).toHttpUrl().newBuilder().apply {
            params.forEach { (name, value) -> addQueryParameter(name, value) }
            addQueryParameter("key", ClientApplication.getInstance().getString(StringIds.google_api_key))
        }.build()
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val json = JSONObject(requireNotNull(response.body).string())
                if (json.optString("status") == "OK") json else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Suggestions for the typed text: title is the street part, primaryText the area, type the
     * place id and comment "street" for a street without a house.
     */
    fun search(query: String): List<CustomSuggestGoogle> {
        val predictions = get("place/autocomplete/json", mapOf("input" to query))?.optJSONArray("predictions")
            ?: return ArrayList()
        return (0 until predictions.length()).map { i ->
            val prediction = predictions.getJSONObject(i)
            val format = prediction.optJSONObject("structured_formatting")
            CustomSuggestGoogle().apply {
                title = format?.optString("main_text") ?: prediction.optString("description")
                primaryText = format?.optString("secondary_text")
                type = prediction.optString("place_id")
                comment = if (hasType(prediction.optJSONArray("types"), "route")) "street" else ""
            }
        }
    }

    /**
     * The address of a suggestion's place id, or null.
     */
    fun searchGoogle(placeId: String): GoogleAddress? =
        get("place/details/json", mapOf("place_id" to placeId))?.optJSONObject("result")?.let { toAddress(it) }

    fun searchNearby(lat: Double, lon: Double): List<Address> {
        val results = get("geocode/json", mapOf("latlng" to "$lat,$lon"))?.optJSONArray("results") ?: return ArrayList()
        return (0 until results.length()).map { toAddress(results.getJSONObject(it)) }
    }

    private fun hasType(types: JSONArray?, type: String) =
        types != null && (0 until types.length()).any { types.optString(it) == type }

    /**
     * Builds the address from a geocoding result's components; its kind is "house" with a house
     * number, "place" for a place without one and "street" otherwise.
     */
    private fun toAddress(result: JSONObject): GoogleAddress {
        val parts = HashMap<String, String>()
        val components = result.optJSONArray("address_components") ?: JSONArray()
        for (i in 0 until components.length()) {
            val component = components.getJSONObject(i)
            val types = component.optJSONArray("types")
            listOf("country", "administrative_area_level_1", "locality", "route", "street_number", "point_of_interest")
                .filter { hasType(types, it) }
                .forEach { parts[it] = component.optString("long_name") }
        }
        val location = result.getJSONObject("geometry").getJSONObject("location")
        return GoogleAddress(location.getDouble("lat"), location.getDouble("lng"),
            if (parts.containsKey("street_number")) "house" else if (parts.containsKey("point_of_interest")) "place" else "street",
            parts["country"], parts["administrative_area_level_1"], parts["locality"],
            parts["route"], parts["street_number"], parts["point_of_interest"], null)
    }
}

private const val mapsUrl = "https://maps.googleapis.com/maps/api/"
