/*
 * Base for addresses described by a ParamRespAddressInfo from the server plus an optional user
 * comment. Subclasses for buildings, cities and places supply icons, text and serialization, while
 * this class handles validity and the point. The companion create method chooses the subclass from
 * the info's type string.
 */
package lime.taxi.key.lib.ngui.address

import android.text.TextUtils

import lime.taxi.taxiclient.webAPIv2.ParamPoint
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressInfo

abstract class LimeAddress : Address {
    val addressInfo: ParamRespAddressInfo
    private val comment: String?

    constructor(paramRespAddressInfo: ParamRespAddressInfo, comment: String?) {
        this.addressInfo = paramRespAddressInfo
        this.comment = comment
    }

    override fun isValid(): Boolean {
        // Valid only when the comment is non-empty, and this holds for all three subclasses.
        return !TextUtils.isEmpty(this.comment)
    }

    fun getComment(): String? {
        return this.comment
    }

    override fun getPoint(): ParamPoint? {
        // Returns the server's coords as they are, without the zero check that the
        // coordinate-based address kinds apply.
        return this.addressInfo.coords
    }

    companion object factory {
        // Picks the concrete address class by the type reported for the address
        fun create(paramRespAddressInfo: ParamRespAddressInfo, comment: String?): LimeAddress {
            // A null type falls through to the exception, as does any type other than the three
            // handled strings. Each hash match is confirmed by a string comparison, so the hash
            // alone never picks a class.
            val type = paramRespAddressInfo.type
            if (type != null) {
                val hashCode =type.hashCode()
                if (hashCode != -1430646092) {
                    if (hashCode != 3053931) {
                        if (hashCode == 106748167 && type == "place") {
                            return LimePlaceAddress(paramRespAddressInfo, comment)
                        }
                    } else if (type == "city") {
                        return LimeCityAddress(paramRespAddressInfo, comment)
                    }
                } else if (type == "building") {
                    return LimeBuildingAddress(paramRespAddressInfo, comment)
                }
            }
            throw IllegalStateException("unknown type address")
        }
    }
}
