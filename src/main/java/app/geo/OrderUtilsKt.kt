/*
 * Holds helpers for order composition and views. syncOrderAddresses rebuilds a ComposingOrderData
 * from a server order. Non-Lime addresses and Lime addresses found in history go into a
 * position-keyed map. Lime addresses missing from history are fetched in one server request.
 * fillAddressSlots or setAddressesFromMap then write the addresses into slots, and applyOrderInfo
 * finishes with form data, cost estimate, features and comment. Also included: coupon selection,
 * chat-message mapping and small View utilities for visibility, margins, enabling and alpha.
 */
@file:JvmName("OrderUtilsKt")

package app.geo

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import app.session.TaxiSessionManager
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.BottomSheetOrderChat.ChatMessage
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider
import lime.taxi.taxiclient.webAPIv2.ParamCouponInfo
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoCheckOrder
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoOrderInfo
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList
import lime.taxi.taxiclient.webAPIv2.ParamReqShortAddressInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderChatMessage
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress

/**
 * Restores the order's addresses into this [ComposingOrderData]: Lime addresses are looked up
 * in the last address history, missing ones are requested from the server.
 * Returns false if that request gives no result.
 */
fun ComposingOrderData.syncOrderAddresses(orderInfo: ParamRespOrderInfo): Boolean {
    // Keys are positions in orderInfo.addressList. These are the slots already resolved locally,
    // whatever their address kind.
    val mapNotLimeAddress = HashMap<Int, Address>()
    val listAddressInfoMissing = ArrayList<ParamReqShortAddressInfo>()
    val sessionManager = TaxiSessionManager.getInstance()
    // Throws if the order has no address list.
    for (address in orderInfo.addressList!!) {
        if (address.serAddress is SerializedLimeAddress) {
            // Matches on the Lime idx only. The history is loaded again for each Lime address.
            var foundAdr = AddressHistoryProvider.getInstance().loadHistory()
                    .find { (it.address as? LimeAddress)?.addressInfo?.idx == (address.serAddress as SerializedLimeAddress).idx }?.address
            if (foundAdr == null) {
                val shortAddressInfo = ParamReqShortAddressInfo((address.serAddress as SerializedLimeAddress).idx
                        , address.serAddress.type)
                listAddressInfoMissing.add(shortAddressInfo)
            } else
                mapNotLimeAddress[orderInfo.addressList!!.indexOf(address)] = foundAdr
            continue
        }
        val index = orderInfo.addressList!!.indexOf(address)
        val addressRestored = sessionManager.settings.addressProvider.toAddress(address.serAddress)
        mapNotLimeAddress[index] = addressRestored
    }
    // The server is asked only when at least one Lime address was not in history. Otherwise the
    // map alone fills every slot.
    if (listAddressInfoMissing.size > 0) {
        val reqAddressInfoList = ParamReqAddressInfoList()
        reqAddressInfoList.setAuthRec(sessionManager.settings.authRec)
        reqAddressInfoList.addressInfoList.addAll(listAddressInfoMissing)
        // A null response returns false before any address or order data is changed.
        val address = sessionManager.getAddressesInfo(reqAddressInfoList) ?: return false
        // The comment is taken from the first address when it is a Lime address. It is applied
        // only if slot 0 is filled from the server list.
        val comment = (orderInfo.addressList!!.first().serAddress as? SerializedLimeAddress)?.comment
        fillAddressSlots(address.adrlist, mapNotLimeAddress, comment)
        applyOrderInfo(orderInfo)
        return true
    }
    setAddressesFromMap(mapNotLimeAddress)
    applyOrderInfo(orderInfo)
    return true
}

/**
 * Selects coupon:
 * 1. From coupons ending soonest
 * 2. and having highest nominal to the same date
 * Falls back to the coupon with the highest nominal.
 */
fun List<ParamCouponInfo>.selectBestCoupon() : ParamCouponInfo? {
    // Only coupons with an end date compete, and the earliest date wins, then the highest nominal
    // within it. Example: A(day 5, 100), B(day 5, 200), C(day 3, 50) gives C. If no coupon has a
    // date, the highest nominal in the whole list is used. An empty list gives null.
    return filter { it.dateEnd != null }
        .groupBy { it.dateEnd.time }
        .minByOrNull { it.key }?.value
        ?.maxByOrNull { it.nominal } ?: this.maxByOrNull { it.nominal }
}

/**
 * Fills [ComposingOrderData] address slots in order, taking the address from
 * [mapNotLimeAddress] where present and the next entry of [adrList] otherwise
 */
fun ComposingOrderData.fillAddressSlots(adrList: List<ParamRespAddressInfo>, mapNotLimeAddress: HashMap<Int, Address>, s: String?) {
    cleanAddresses()
    var orderIndex = 0
    var limeAddressIndex  = 0
    // The total slot count is the server addresses plus the locally resolved ones. Example:
    // adrList of 2 and a map {0: X} give slots 0..2: X, then adrList[0], then adrList[1].
    val lastIndex = adrList.size + mapNotLimeAddress.size - 1
    val range = IntRange(orderIndex, lastIndex)
    for (i in range) {
        // Idents are 1-based, so slot i uses ident i+1.
        val ident = this.getNthIdent(i+1)
        if (i > addressList.size-1) { addAddress() }
        val another = mapNotLimeAddress[i]
        // Each slot not in the map takes the next unused entry of adrList, in order. The count of
        // such slots must not exceed adrList.size.
        if (another == null) {
            val limeAddress = LimeAddress.create(adrList[limeAddressIndex], if (i == 0) s else null)
            setAddressByIdent(limeAddress, ident)
            limeAddressIndex++
        } else {
            setAddressByIdent(another, ident)
        }

    }
}

/**
 * Sets addresses to [ComposingOrderData] from [adrMap], in the map's iteration order
 */
fun ComposingOrderData.setAddressesFromMap(adrMap: Map<Int, Address>) {
    cleanAddresses()
    // Map keys are ignored here. Slot positions come only from the iteration order.
    val list = adrMap.toList()
    for (address in list) {
        var index = list.indexOf(address)
        if (index > addressList.size-1) { addAddress() }
        // Pre-increment turns the 0-based position into the 1-based ident.
        val ident = this.getNthIdent(++index)
        setAddressByIdent(address.second, ident)
    }
}

/**
 * Focusability follows the enabled flag too. The change is applied depth-first to every
 * descendant.
 */
fun View.setEnabledRecursive(enabled: Boolean) {
    isEnabled = enabled
    isFocusable = enabled
    if(this is ViewGroup) {
        for(i in 0 until this.childCount)
            getChildAt(i).setEnabledRecursive(enabled)
    }
}

fun withAlpha(color: Int, factor: Float): Int {
    var color = color
    // Scales the existing alpha rather than replacing it. Example: alpha 255 with factor 0.5
    // rounds 127.5 to 128. RGB stays unchanged.
    val alpha = Math.round(Color.alpha(color) * factor)
    val red = Color.red(color)
    val green = Color.green(color)
    val blue = Color.blue(color)
    color = Color.argb(alpha, red, green, blue)
    return color
}

/**
 * Returns null when key "1" is absent. A present value that is not a Map throws a
 * ClassCastException.
 */
fun ParamEstimCostInfoCheckOrder.getFormParamsSection() = formParams["1"] as Map<*, *>?

/**
 *
 * Set margins in DP
 *
 */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    // Nothing happens for layout params without margins. A null argument leaves that margin as it
    // is.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        left?.let { params.leftMargin = it.dpToPx(context) }
        top?.let { params.topMargin = it.dpToPx(context) }
        right?.let { params.rightMargin = it.dpToPx(context) }
        bottom?.let { params.bottomMargin = it.dpToPx(context) }
        requestLayout()
    }
}

/**
 * Type codes 1, 2 and 3 map to outgoing, incoming and order-status messages. Any other code yields
 * null.
 */
fun ParamRespOrderChatMessage.toChatMessage() : ChatMessage? = when(type) {
    1 -> ChatMessage.OutgoingChatMessage(id, text, date)

    2 -> ChatMessage.IncomingChatMessage(id, text, date)

    3 -> ChatMessage.OrderStatus(id, text, date)

    else -> null
}

/**
 * Returns the view so calls can be chained.
 */
fun View.hide() : View {
    this.visibility = View.GONE
    return this
}

/**
 * Converts the order's cost estimation info into check-order params
 */
private fun ParamEstimCostInfoOrderInfo.toCheckOrderParams() = ParamEstimCostInfoCheckOrder(
    optionid,
    optionname,
    optiondescruser,
    descrUserAttention,
    tariffname,
    icon,
    cost,
    costWithDiscount,
    costStub,
    isFixedCost,
    false,
    null,
    featureInfoList,
    formId,
    emptyMap()
)

fun ComposingOrderData.applyOrderInfo(orderInfo: ParamRespOrderInfo) {
    with(orderInfo) {
        formData?.data?.entries?.forEach { entry -> formDataList[entry.key] = entry.value }
        // Throws if the order has no cost estimate.
        estimCostInfo!!.toCheckOrderParams().let { setEstimCostInfoAndSync(it) }
        selectedFeatures.clear()
        // Keeps only the features of the estimate whose idx appears in choosedFeatures, replacing
        // the previous selection.
        selectedFeatures.addAll( estimCostInfo?.featureInfoList?.filter { it.idx in choosedFeatures } ?: emptyList() )
        this@applyOrderInfo.comment = this.comment
    }
}

/**
 * Both INVISIBLE and GONE count as not visible.
 */
val View.isVisible: Boolean get() = visibility == View.VISIBLE

fun View.show() : View {
    this.visibility = View.VISIBLE
    return this
}

/**
 *
 * Returns px value from dp
 */
fun Int.dpToPx(context: Context): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), context.resources.displayMetrics).toInt()

/**
 * A null condition is treated like false, so the view is hidden.
 */
fun View.setVisibleIf(condition: Boolean?) : View {
    if (condition == true) show() else hide()
    return this
}
