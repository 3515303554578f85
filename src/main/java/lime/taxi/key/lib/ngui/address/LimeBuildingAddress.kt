/*
 * Shows a building address from server info. The street name and house number form the base line,
 * the user comment is appended to make the title, and the server's second line is the subtitle.
 * Serialization keeps only the info's idx and the comment, while the stored form also carries the
 * whole ParamRespAddressInfo.
 */
package lime.taxi.key.lib.ngui.address

import android.text.TextUtils

import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedLimeAddress
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressInfo
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress

import app.res.IdIds

class LimeBuildingAddress(paramRespAddressInfo: ParamRespAddressInfo, comment: String?) : LimeAddress(paramRespAddressInfo, comment) {
    private val iconRes = IdIds.houseIcon

    private fun getStreetAndNumber(): String {
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(addressInfo.ulicaName)) {
            sb.append(addressInfo.ulicaName)
        }
        if (!TextUtils.isEmpty(addressInfo.houseNumber)) {
            // The separator is added only when both parts are present. "Lenina" and "12" give
            // "Lenina, 12", and a missing street gives just "12".
            if (sb.isNotEmpty()) sb.append(", ")
            sb.append(addressInfo.houseNumber)
        }
        return sb.toString()
    }

    private fun getDisplayLine(): String {
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(getStreetAndNumber())) {
            sb.append(getStreetAndNumber())
        }
        // A non-empty comment is joined after the street line, so "Lenina, 12" with comment
        // "entrance 3" becomes "Lenina, 12, entrance 3".
        if (!TextUtils.isEmpty(getComment())) {
            sb.append(", ")
            sb.append(getComment())
        }
        return sb.toString()
    }

    override fun clone(): Address {
        return LimeBuildingAddress(addressInfo, getComment())
    }

    override fun toSerialized(): SerializedLimeAddress {
        return SerializedLimeBuildingAddress(addressInfo.idx, getComment())
    }

    override fun toStoreSerialized(): StoreSerializedAddress {
        return StoreSerializedLimeAddress(this.addressInfo, toSerialized())
    }

    override fun toString(): String {
        val serializedLimeAddress = toSerialized()
        return "LimeBuildingAddress: [$serializedLimeAddress]"
    }

    override fun toDisplayAddress(): DisplayAddress {
        // The title carries the comment, while the last field is the street line without it.
        return DisplayAddress(this.iconRes, "", getDisplayLine(), addressInfo.secondLine, getStreetAndNumber())
    }
}
