/*
 * Holds a geocoded address as coordinates, a kind and optional country, region, city, street,
 * building, place and comment parts, and converts it to and from SerializedYandexAddress. The
 * stored form wraps the serialized one. Display text is built from the parts: streetBuilding and
 * getAreaLine join the non-empty ones with ", ", and toDisplayAddress combines them with the
 * comment and an icon picked by kind. The title is kept apart from the other parts and is never
 * passed to clone or serialization.
 */
package lime.taxi.key.lib.ngui.address

import android.text.TextUtils
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedCustomAddress
import lime.taxi.taxiclient.webAPIv2.ParamPoint
import lime.taxi.taxiclient.webAPIv2.SerializedYandexAddress
import app.res.DrawableIds

class YandexAddress : Address {
    val latitude: Double

    val longitude: Double

    val country: String?

    val region: String?

    val city: String?

    val street: String?

    val building: String?

    val place: String?

    val comment: String?

    val kind: String

    /**
     * Starts as "" and is set only through setTitle; it is not a constructor parameter, so clone
     * and toSerialized drop it.
     */
    private var _title: String? = ""

    constructor(latitude: Double,
                longitude: Double,
                kind: String,
                country: String?,
                region: String?,
                city: String?,
                street: String?,
                building: String?,
                place: String?,
                comment: String?) {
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
     * Arguments follow the primary constructor's order; toSerialized passes the fields back in the
     * same order.
     */
    constructor(ya: SerializedYandexAddress) : this(
            ya.latitude, ya.longitude, ya.kind,
            ya.country, ya.region, ya.city,
            ya.street, ya.building, ya.place,
            ya.comment) {
    }

    fun getTitle(): String? {
        return _title
    }

    fun setTitle(newTitle: String?) {
        _title = newTitle
    }

    /**
     * The new instance gets the default "" title rather than this one's title.
     */
    override fun clone(): Address {
        return YandexAddress(latitude, longitude, kind,
                country, region, city,
                street, building, place, comment)
    }

    val streetBuilding: String
        get() {
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(street)) {
                sb.append(street).append(", ")
            }
            if (!TextUtils.isEmpty(building)) {
                sb.append(building).append(", ")
            }
            var res = sb.toString()
            // Drops the trailing ", ". For example, street "Main" and building "5" give "Main, 5,
            // ", then "Main, 5". If both parts are empty, the result is "".
            if (!TextUtils.isEmpty(res)) res = res.substring(0, res.length - 2)
            return res
        }
    val iconRes: Int?
        get() = if (TextUtils.isEmpty(kind)) {
            DrawableIds.ic_address
        } else {
            // Only kind "house" gets the house icon; an empty kind or any other kind gets the
            // generic address icon.
            if (kind == "house") DrawableIds.ic_house else DrawableIds.ic_address
        }

    /**
     * Validity depends only on a non-empty comment; coordinates are not checked.
     */
    override fun isValid(): Boolean {
        return !TextUtils.isEmpty(comment)
    }

    override fun getPoint(): ParamPoint? {
        // A zero in either coordinate counts as no point, so positions exactly on the equator or
        // the prime meridian also return null.
        if (latitude == 0.0 || longitude == 0.0) {
            return null
        }
        return ParamPoint(latitude, longitude)
    }
    override fun toStoreSerialized(): StoreSerializedAddress = StoreSerializedCustomAddress(toSerialized())

    /**
     * Joins country, region and city the same way as streetBuilding. For example, a null region
     * gives "Country, City".
     */
    fun getAreaLine(): String {
        val b = StringBuilder()
        if (!TextUtils.isEmpty(country)) {
            b.append(country).append(", ")
        }
        if (!TextUtils.isEmpty(region)) {
            b.append(region).append(", ")
        }
        if (!TextUtils.isEmpty(city)) {
            b.append(city).append(", ")
        }
        var s = b.toString()
        if (!TextUtils.isEmpty(s)) {
            s = s.substring(0, s.length - 2)
        }
        return s
    }

    override fun toSerialized(): SerializedYandexAddress {
        return SerializedYandexAddress(
                latitude, longitude, kind,
                country, region, city,
                street, building, place, comment)
    }

    override fun toDisplayAddress(): DisplayAddress {
        var primary = streetBuilding
        // The comment goes after the street and building, or stands alone when that part is empty.
        // For example, "Main, 5" with comment "Gate 2" gives "Main, 5, Gate 2".
        if (!comment.isNullOrEmpty()) {
            primary = if (streetBuilding.isEmpty()) {
                comment
            } else {
                streetBuilding + ", " + comment
            }
        }
        // The last argument is streetBuilding without the comment, while primary may include it.
        return DisplayAddress(
                iconRes,
                "",
                primary,
                getAreaLine(),
                streetBuilding)
    }
}
