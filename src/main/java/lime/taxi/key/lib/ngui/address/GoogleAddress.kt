/*
 * Models a geocoded address split into country, region, city, street, building and place, plus a
 * kind, coordinates and a free-text comment. The secondary constructor reads a
 * SerializedGoogleAddress and defaults a missing kind to "house". toSerialized writes every field
 * back in the same order, and clone copies them all. getStreetAddress and getRegionAddress build
 * the two text lines that toDisplayAddress shows, and the comment is appended to the first. The
 * address only passes isValid once it has a non-empty comment.
 */
package lime.taxi.key.lib.ngui.address


import android.text.TextUtils

import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedCustomAddress
import lime.taxi.taxiclient.webAPIv2.ParamPoint
import lime.taxi.taxiclient.webAPIv2.SerializedGoogleAddress

import app.res.IdIds

class GoogleAddress : Address {
    /**
     * All fields are set once in the primary constructor. Null or empty parts are skipped when the
     * text lines are built.
     */
    private val building: String?
    private val city: String?
    private val comment: String?
    private val country: String?
    private val kind: String
    val latitude: Double
    val longitude: Double
    private val place: String?
    private val region: String?
    private val street: String?

    constructor(serializedGoogleAddress: SerializedGoogleAddress) : this(serializedGoogleAddress.getLatitude(), serializedGoogleAddress.getLongitude(), serializedGoogleAddress.getKind() ?: "house", serializedGoogleAddress.getCountry(), serializedGoogleAddress.getRegion(), serializedGoogleAddress.getCity(), serializedGoogleAddress.getStreet(), serializedGoogleAddress.getBuilding(), serializedGoogleAddress.getPlace(), serializedGoogleAddress.getComment())

    override fun clone(): Address {
        return GoogleAddress(this.latitude, this.longitude, this.kind, this.country, this.region, this.city, this.street, this.building, this.place, this.comment)
    }

    constructor(latitude: Double, longitude: Double, kind: String, country: String?, region: String?, city: String?, street: String?, building: String?, place: String?, comment: String?) {
        this.latitude = latitude
        this.longitude = longitude
        this.kind = kind
        this.country = country
        this.region = region
        this.city = city
        this.street = street
        this.building = building
        this.place = place
        this.comment = comment
    }

    /**
     * Joins street and building with ", ", e.g. "Main St" and "5" give "Main St, 5"; the result is
     * the place's name (or empty) when both are missing.
     */
    fun getStreetAddress(): String {
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(this.street)) {
            sb.append(this.street).append(", ")
        }
        if (!TextUtils.isEmpty(this.building)) {
            sb.append(this.building).append(", ")
        }
        var result = sb.toString()
        // drop the trailing separator
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length - 2)
        }
        return result.ifEmpty { place.orEmpty() }
    }

    /**
     * Joins country, region and city in that order and skips null or empty parts. For example,
     * country "RU", no region and city "Kazan" give "RU, Kazan, ", which becomes "RU, Kazan" once
     * the last two characters are cut. Unlike getStreetAddress it has no fallback and may return
     * "".
     */
    fun getRegionAddress(): String {
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(this.country)) {
            sb.append(this.country).append(", ")
        }
        if (!TextUtils.isEmpty(this.region)) {
            sb.append(this.region).append(", ")
        }
        if (!TextUtils.isEmpty(this.city)) {
            sb.append(this.city).append(", ")
        }
        var result = sb.toString()
        // drop the trailing separator
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length - 2)
        }
        return result
    }

    val iconRes: Int?
        get() {
            // An empty kind gets the default icon, and so does any kind other than the exact,
            // case-sensitive "house".
            if (TextUtils.isEmpty(this.kind)) {
                return IdIds.defaultIcon
            }
            return if (this.kind == "house") {
                IdIds.houseIcon
            } else {
                IdIds.defaultIcon
            }
        }

    fun getKind(): String {
        return this.kind
    }

    override fun isValid(): Boolean {
        // Valid only with a non-empty comment. Null and "" both fail, so coordinates and street
        // data alone are not enough.
        return !TextUtils.isEmpty(this.comment)
    }

    fun getCountry(): String? {
        return this.country
    }

    fun getRegion(): String? {
        return this.region
    }

    fun getCity(): String? {
        return this.city
    }

    fun getStreet(): String? {
        return this.street
    }

    fun getBuilding(): String? {
        return this.building
    }

    fun getPlace(): String? {
        return this.place
    }

    override fun getPoint(): ParamPoint? {
        // Either coordinate being exactly 0.0 means no point, so this returns null.
        return if (this.latitude != 0.toDouble() && this.longitude != 0.toDouble()) ParamPoint(this.latitude, this.longitude) else null
    }

    override fun toSerialized(): SerializedGoogleAddress {
        return SerializedGoogleAddress(this.latitude, this.longitude, this.kind, this.country, this.region, this.city, this.street, this.building, this.place, this.comment)
    }

    override fun toStoreSerialized(): StoreSerializedAddress {
        // Stored through the same StoreSerializedCustomAddress wrapper as CustomAddress and
        // MapAddress, with the Google serialized form inside.
        return StoreSerializedCustomAddress(toSerialized())
    }

    override fun toDisplayAddress(): DisplayAddress {
        // The title starts as the street line and gains the comment when the comment is non-empty.
        // Street "Main St, 5" and comment "gate 2" give "Main St, 5, gate 2". An empty street
        // line, meaning no street, building or place, shows the comment alone.
        var first = getStreetAddress()
        this.comment?.let { comment ->
            if (!(comment.length == 0)) {
                val street = getStreetAddress()
                if (street.isEmpty()) {
                    first = comment
                } else
                    first = "${getStreetAddress()}, $comment"
            }
        }
        // The subtitle is the region line, and the last field is the street line without the
        // comment.
        return DisplayAddress(iconRes, "", first, getRegionAddress(), getStreetAddress())
    }
}
