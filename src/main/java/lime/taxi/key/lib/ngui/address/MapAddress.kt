/*
 * Represents a point picked on a map, kept as coordinates with an accuracy and an optional
 * comment. The skipComment flag lets an address without a comment still pass isValid. The
 * constructor from SerializedMapAddress sets that flag exactly when the comment is empty, so such
 * an address is valid as soon as it is built. It serializes back to SerializedMapAddress, is
 * stored through StoreSerializedCustomAddress, and displays its comment or a localized default
 * name.
 */
package lime.taxi.key.lib.ngui.address

import android.text.TextUtils

import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedCustomAddress
import lime.taxi.taxiclient.webAPIv2.ParamPoint
import lime.taxi.taxiclient.webAPIv2.SerializedMapAddress

import app.res.IdIds
import app.res.StringIds

class MapAddress : Address {
    private var accuracy: Int
    private val comment: String?

    private val latitude: Double
    private val longitude: Double

    val iconRes: Int?
        get() = IdIds.defaultIcon
    /**
     * Public and mutable, so callers can change validity after construction. clone copies the
     * current value.
     */
    var skipComment: Boolean

    constructor(serializedMapAddress: SerializedMapAddress) : this(serializedMapAddress.getLatitude(), serializedMapAddress.getLongitude(), serializedMapAddress.getComment(), serializedMapAddress.getAccuracy()?.toInt(), TextUtils.isEmpty(serializedMapAddress.getComment()))

    override fun clone(): Address {
        return MapAddress(this.latitude, this.longitude, this.comment, this.accuracy, skipComment)
    }

    constructor(latitude: Double, longitude: Double, comment: String?, accuracy: Int?, skipComment: Boolean) {
        this.latitude = latitude
        this.longitude = longitude
        this.comment = comment
        // A missing accuracy is stored as 0.
        this.accuracy = accuracy ?: 0
        this.skipComment = skipComment
    }

    override fun isValid(): Boolean {
        return !TextUtils.isEmpty(this.comment) || this.skipComment
    }

    fun getHintText(): String {
        // The hint is the default name only when a comment exists, because the comment then takes
        // the title. With no comment, the default name is already the title and the hint is empty.
        return if (!TextUtils.isEmpty(this.comment)) ClientApplication.getInstance().getString(StringIds.defaultAddressName) else ""
    }

    fun getComment(): String? {
        return this.comment
    }

    fun getDisplayName(): String {
        return if (TextUtils.isEmpty(this.comment)) ClientApplication.getInstance().getString(StringIds.defaultAddressName) else this.comment!!
    }

    fun getLatitude(): Double {
        return this.latitude
    }

    fun getLongitude(): Double {
        return this.longitude
    }

    fun getAccuracy(): Int {
        return this.accuracy
    }

    override fun getPoint(): ParamPoint? {
        // Either coordinate being exactly 0.0 yields null.
        return if (this.latitude != 0.toDouble() && this.longitude != 0.toDouble()) ParamPoint(this.latitude, this.longitude) else null
    }

    override fun toSerialized(): SerializedMapAddress {
        return SerializedMapAddress(this.latitude, this.longitude, this.accuracy, this.comment)
    }

    override fun toStoreSerialized(): StoreSerializedAddress {
        return StoreSerializedCustomAddress(toSerialized())
    }

    override fun toDisplayAddress(): DisplayAddress {
        return DisplayAddress(iconRes, "", getDisplayName(), getHintText(), getDisplayName())
    }
}
