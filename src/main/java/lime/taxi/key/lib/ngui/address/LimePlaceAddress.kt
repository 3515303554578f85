/*
 * Shows a named place from server info. Its icon is chosen by the info's icon file name, and its
 * title is built from the place name and the user comment. Serialization and storage follow the
 * same idx-plus-comment scheme as the other server address kinds.
 */
package lime.taxi.key.lib.ngui.address

import android.text.TextUtils

import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedLimeAddress
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressInfo
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress

import app.res.IdIds

class LimePlaceAddress(paramRespAddressInfo: ParamRespAddressInfo, comment: String?) : LimeAddress(paramRespAddressInfo, comment) {
    private val placeName2: String
        get() = addressInfo.placeName ?: ""

    // Falls back to the default icon when the icon name is not a known PlacesIcons entry
    private val iconResId: Int
        get() = try {
            // valueOf needs the exact enum constant name. Any Exception it throws, including one
            // for an unknown name, is caught below, and the default icon is used instead.
            val placesIcon: PlacesIcons = PlacesIcons.valueOf(addressInfo.iconFileName)
            placesIcon.icon
        } catch (e: Exception) {
            IdIds.defaultIcon
        }

    private val title: String
        get() = if (!TextUtils.isEmpty(this.getComment())) "${this.placeName2}, ${this.getComment()}" else addressInfo.firstLine

    public override fun clone(): Address {
        return LimePlaceAddress(this.addressInfo, this.getComment())
    }

    public override fun toString(): String {
        return "LimePlaceAddress: [${this.toSerialized()}]"
    }

    public override fun toSerialized(): SerializedLimeAddress {
        return SerializedLimePlaceAddress(this.addressInfo.idx, this.getComment())
    }

    public override fun toStoreSerialized(): StoreSerializedAddress {
        return StoreSerializedLimeAddress(this.addressInfo, this.toSerialized())
    }

    public override fun toDisplayAddress(): DisplayAddress {
        return DisplayAddress(this.iconResId, "", this.title, addressInfo.secondLine, this.placeName2)
    }
}
