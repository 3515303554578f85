/*
 * Shows a city-level address from server info with a city icon. Its title is the city name plus
 * the user comment, or the server's first line when there is no comment. It serializes to the
 * info's idx and comment, and its stored form keeps the full info alongside.
 */
package lime.taxi.key.lib.ngui.address

import android.text.TextUtils

import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedLimeAddress
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressInfo
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress

import app.res.IdIds

class LimeCityAddress(paramRespAddressInfo: ParamRespAddressInfo, comment: String?) : LimeAddress(paramRespAddressInfo, comment) {
    private val iconRes = IdIds.cityIcon

    private fun getCityName2(): String {
        return addressInfo.cityName ?: ""
    }

    private fun getTitle(): String {
        // With comment "north gate" and city "Kazan" the title is "Kazan, north gate". A null or
        // empty comment uses firstLine unchanged.
        return if (!TextUtils.isEmpty(getComment())) "${getCityName2()}, ${getComment()}" else addressInfo.firstLine
    }

    override fun clone(): Address {
        return LimeCityAddress(addressInfo, getComment())
    }

    override fun toSerialized(): SerializedLimeAddress {
        return SerializedLimeCityAddress(addressInfo.idx, getComment())
    }

    override fun toStoreSerialized(): StoreSerializedAddress {
        return StoreSerializedLimeAddress(this.addressInfo, this.toSerialized())
    }

    override fun toString(): String {
        return "LimeCityAddress: [${toSerialized()}]"
    }

    override fun toDisplayAddress(): DisplayAddress {
        return DisplayAddress(this.iconRes, "", getTitle(), addressInfo.secondLine, getCityName2())
    }
}
