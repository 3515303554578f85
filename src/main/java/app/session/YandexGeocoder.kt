/*
 * Looks up addresses through the Yandex geocoder and suggest HTTP services, making blocking OkHttp
 * calls. reverseGeocode and geocode build a geocoder URL, which a stored setting can override, and
 * read response.GeoObjectCollection with Jackson. Each FeatureMember then goes through toAddress,
 * and geocode also biases the search toward the district centre and keeps only some kinds through
 * filterAddresses. suggest unwraps the suggest response and parses up to maxSuggestions results
 * with parseSuggest, keeping only chosen tags. On failure reverseGeocode returns the addresses it
 * already collected, while geocode and suggest return null.
 */
package app.session

import app.res.StringIds
import com.fasterxml.jackson.databind.ObjectMapper
import kotlin.math.min
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.address.YandexAddress
import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestYandex
import lime.taxi.taxiclient.comm.yandex.FeatureMember
import lime.taxi.taxiclient.comm.yandex.GeoObjectCollection
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

class YandexGeocoder {

    companion object {
        private var current: YandexGeocoder? = null

        // Falls back to a fresh geocoder when none is cached.
        val instance: YandexGeocoder
            get() = current ?: YandexGeocoder()
    }

    // Removes the "suggest.apply(" prefix and the closing bracket around the suggest response.
    private fun stripSuggestWrapper(suggestWrappedResponse: String) =
        suggestWrappedResponse.replaceFirst(Regex("suggest.apply\\("), "").let {
            // For example "suggest.apply({\"results\":[]})" becomes "{\"results\":[]}". An empty
            // string makes substring throw, and suggest's catch turns that into null.
            it.substring(0, it.length-1)
        }

    /**
     * Gives "lon,lat" at the middle of the district bounds, for the ll parameter. For example,
     * longitude bounds of 37.0 and 38.0 give 37.5.
     */
    private fun getCenterPoint() = TaxiSessionManager.getInstance().settings.currentConfig.districtInfo.let {
        ((it.bound_lonne + it.bound_lonsw) / 2).toString() + "," + ((it.bound_latne + it.bound_latsw) / 2).toString()
    }

    /**
     * Any missing key, wrong JSON type or uri without '?' throws, so the result is null and
     * suggest skips that entry.
     */
    private fun parseSuggest(responseBody: String): CustomSuggestYandex? {
        return try {
            val json = JSONObject(responseBody)
            CustomSuggestYandex().apply {
                val url = json.get("uri").toString()
                val params = url.split(Regex("\\?")).dropLastWhile { part -> part.isEmpty() }[1]
                    .split(Regex("&")).dropLastWhile { part -> part.isEmpty() }
                params.forEach {
                    if (it.startsWith("ll=")) {
                        // An ll value such as "37.6%2C55.7" is split on the encoded comma, with
                        // longitude first and latitude second.
                        longitude = it.replace("ll=", "").split(Regex("%2C"))
                            .dropLastWhile { part -> part.isEmpty() }[0].toDouble()
                        latitude = it.replace("ll=", "").split(Regex("%2C"))
                            .dropLastWhile { part -> part.isEmpty() }[1].toDouble()
                    }
                }
                title = (json.get("title") as JSONObject).get("text").toString()
                primaryText = (json.get("subtitle") as JSONObject).get("text").toString()
                // Only the first tag is kept, and suggest filters on it.
                type = (json.get("tags") as JSONArray).get(0).toString()
                district = (json.get("distance") as JSONObject).get("text").toString()
            }
        } catch (e: Exception) {
            return null
        }
    }

    private fun toAddress(member: FeatureMember) = let {
        val kind = member.geoObject.metaDataProperty.geocoderMetaData.kind
        var city: String? = null
        var street: String? = null
        // The first comma-separated part of the name becomes city and the second becomes street,
        // with later parts ignored. For example "A, B, C" gives city A and street B.
        member.geoObject.name.split(",").forEach { element ->
            if (city == null) {
                city = element.trim()
            } else if (street == null) {
                street = element.trim()
            }
        }
        var house: String? = null
        var entrance: String? = null
        var district: String? = null
        // Parts are read from the end. For "w, x, y, z" the reversed list is z, y, x, w, so
        // district is z, entrance is y, and house is set to x and then to w. When four or more
        // parts exist, the fourth from the end wins.
        member.geoObject.description.split(",").reversed().forEachIndexed { index, block ->
            when(index) {
                0 -> district = block.trim()
                1 -> entrance = block.trim()
                2, 3 -> house = block.trim()
            }
        }
        // pos holds "lon lat" separated by a space, so index 1 is passed as latitude and index 0
        // as longitude.
        val location = member.geoObject.point.pos.split(Regex(" ")).dropLastWhile { it.isEmpty() }
        val title = member.geoObject.metaDataProperty.geocoderMetaData.precision

        YandexAddress(location[1].toDouble(), location[0].toDouble(), kind, district, entrance, house, city, street, null, null).apply {
            setTitle(title)
        }
    }

    /**
     * The service's address: the setting (a JSON string in Settings) when present, else the
     * constant.
     */
    private fun serviceUrl(setting: String, default: String) =
        TaxiSessionManager.getInstance().settings.readObjectFromSharedPreferences(setting, String::class.java) ?: default

    /**
     * The key comes from the app's string resources and is appended after apiKeyParam.
     */
    private fun getApiKey() = ClientApplication.getInstance().getString(StringIds.geocoder_api_key)

    /**
     * A null collection or an empty featureMember list gives an empty list. Otherwise only members
     * whose kind is house, railway, airport or locality are converted.
     */
    private fun filterAddresses(resultCollection: GeoObjectCollection?): List<YandexAddress> =
        let {
            val addresses = ArrayList<YandexAddress>()
            resultCollection?.let {
                if (it.featureMember?.let { it.size > 0 } == true) {
                    requireNotNull(it.featureMember).forEach {
                        val kind = it.geoObject.metaDataProperty.geocoderMetaData.kind
                        if (kind in listOf("house", "railway", "airport", "locality")) {
                            addresses.add(toAddress(it))
                        }
                    }
                }
            }
            addresses
        }

    /**
     * Longitude goes before latitude in the geocode parameter. Unlike geocode, no kind filtering
     * or centre point is applied.
     */
    fun reverseGeocode(lat: Double,
                       lon: Double): List<YandexAddress> {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("${serviceUrl("yandexGeocodeURL", geocodeUrl)}$lon,$lat$apiKeyParam${getApiKey()}$kindHouseParam")
            .build()

        val addresses = ArrayList<YandexAddress>()
        try {
            val result = client.newCall(request).execute().body?.string()
            val resultCollection =
                JSONObject(result).getJSONObject("response").getJSONObject("GeoObjectCollection")
            val addrList = ObjectMapper().readValue(resultCollection.toString(), GeoObjectCollection::class.java)
            requireNotNull(addrList.featureMember).forEach {
                addresses.add(toAddress(it))
            }
            return addresses
        } catch (e: Exception) {
            // Returns whatever was added before the exception. That list is empty unless toAddress
            // failed partway through the members.
            return addresses
        }
    }

    /**
     * The result type is a nullable list: null on any failure, an empty list when nothing passes
     * filterAddresses.
     */
    fun geocode(searchAdr: String) =
        let {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("${serviceUrl("yandexGeocodeURL", geocodeUrl)}${URLEncoder.encode(searchAdr, "UTF-8")}$llParam${getCenterPoint()}$apiKeyParam${getApiKey()}$kindHouseParam")
                .build()
            try {
                val result = client.newCall(request).execute().body?.string()
                val resultCollection =
                    JSONObject(result).getJSONObject("response").getJSONObject("GeoObjectCollection")
                val addrList = ObjectMapper().readValue(resultCollection.toString(), GeoObjectCollection::class.java)
                filterAddresses(addrList)
            } catch (e: Exception) {
                null
            }
        }

    fun suggest(searchText: String): List<CustomSuggestYandex>? = let {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("${serviceUrl("yandexSuggestURL", suggestUrl)}${URLEncoder.encode(searchText, "UTF-8")}$suggestParams$llParam${getCenterPoint()}")
            .build()
        try {
            val suggests = ArrayList<CustomSuggestYandex>()
            val body =
                requireNotNull(client.newCall(request).execute().body).string().let { stripSuggestWrapper(it) }
            val results = JSONObject(body).getJSONArray("results")
            if (results.length() > 0) {
                // No more than min(results.length(), maxSuggestions) entries are parsed. For
                // example, 25 results give 10 parse attempts.
                for (i in 0 until min(results.length(), maxSuggestions)) {
                    parseSuggest(results.get(i).toString())?.let {
                        // These tags differ from filterAddresses' kinds and include "railway
                        // station" and "street".
                        if (it.type in listOf("house", "airport", "locality", "railway station", "street"))
                            suggests.add(it)
                    }
                }
            }
            suggests
        } catch (e: Exception) {
            null
        }
    }

}

private const val maxSuggestions = 10
/**
 * The URL ends with "geocode=", so the coordinates or encoded query are appended directly after
 * it.
 */
private const val geocodeUrl = "https://geocode-maps.yandex.ru/1.x/?format=json&geocode="
private const val llParam = "&ll="
private const val kindHouseParam = "&kind=house"
private const val apiKeyParam = "&apikey="
private const val suggestUrl = "https://suggest-maps.yandex.ru/suggest-geo?v=9&search_type=all&part="
private const val suggestParams = "&lang=ru_RU&n=5&origin=jsapi2Geocoder"
