/*
 * Represents a user-named point given by raw coordinates, with a name and an accuracy value, as
 * one of the Address kinds. It can be built from a SerializedCustomAddress or written back to one,
 * wrapped for local storage, and copied with clone. toDisplayAddress turns it into a
 * DisplayAddress whose title falls back to a localized default name when the name is empty.
 */
package lime.taxi.key.lib.ngui.address

import android.text.TextUtils

import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedCustomAddress
import lime.taxi.taxiclient.webAPIv2.ParamPoint
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress

import app.res.IdIds
import app.res.StringIds

class CustomAddress : Address {
    private var accuracy: Int
    val latitude: Double
    val longitude: Double
    private val name: String?

    constructor(serializedCustomAddress: SerializedCustomAddress) : this(serializedCustomAddress.getLatitude(), serializedCustomAddress.getLongitude(), serializedCustomAddress.getName(), serializedCustomAddress.getAccuracy().toInt())

    override fun clone(): Address {
        return CustomAddress(this.latitude, this.longitude, this.name, this.accuracy)
    }

    constructor(latitude: Double, longitude: Double, name: String?, accuracy: Int) {
        this.latitude = latitude
        this.longitude = longitude
        this.name = name
        this.accuracy = accuracy
    }

    /**
     * Always valid: unlike the comment-based address kinds, a custom address needs no comment.
     */
    override fun isValid(): Boolean {
        return true
    }

    fun getDisplayName(): String {
        val sb = StringBuilder()
        // TextUtils.isEmpty treats null and "" alike, so either one gives the default name from
        // ClientApplication's string resources.
        if (!TextUtils.isEmpty(this.name)) {
            sb.append(this.name)
        } else {
            sb.append(ClientApplication.getInstance().getString(StringIds.defaultAddressName))
        }
        return sb.toString()
    }

    val iconRes: Int?
        get() = IdIds.defaultIcon

    override fun getPoint(): ParamPoint? {
        // A zero in either coordinate counts as no position, so (0.0, 37.6) returns null. Only
        // points with both values non-zero become a ParamPoint.
        return if (this.latitude != 0.toDouble() && this.longitude != 0.toDouble()) ParamPoint(this.latitude, this.longitude) else null
    }

    override fun toSerialized(): SerializedCustomAddress {
        return SerializedCustomAddress(this.latitude, this.longitude, this.accuracy, this.name)
    }

    override fun toStoreSerialized(): StoreSerializedAddress {
        return StoreSerializedCustomAddress(toSerialized())
    }

    override fun toDisplayAddress(): DisplayAddress {
        // The display name is used both as the title and as the last field, and the subtitle is
        // always null.
        return DisplayAddress(iconRes, "", getDisplayName(), getSubtitle(), getDisplayName())
    }

    fun getSubtitle(): String? {
        return null
    }
}
