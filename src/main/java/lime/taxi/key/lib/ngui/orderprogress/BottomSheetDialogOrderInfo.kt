/*
 * Fills the order-progress footer of frmOrderProgressOnMap from a ParamRespOrderInfo. The entry
 * point is bindOrder: it calls the build* helpers, which turn order fields and TaxiSessionManager
 * settings (coupons, card bindings, formatters, current config) into text, and then sets text and
 * visibility on views reached through parentScreen.requireBinding().includeFooter. The date
 * formats and the marker drawables are created on first use and then kept in fields for the life
 * of this object. bindOrder changes nothing when the fragment has no view or the order has no cost
 * estimate. The other public methods (setWaitMode, setPayCardVisible, loadAutoImage,
 * showAutoImage) each touch their own views and can be called apart from bindOrder.
 */
package lime.taxi.key.lib.ngui.orderprogress

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isVisible
import order.state.CancelledOrderState
import app.core.OrderStateMachine
import app.geo.ImageUtils
import app.geo.setVisibleIf
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import lime.taxi.key.lib.ngui.AutoDisplayUtils
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.formdata.formulations.FormDataFormulations
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo
import lime.taxi.taxiclient.webAPIv2.ParamCouponInfo
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import app.order.state.AlterOfferState
import app.res.AttrIds2
import app.res.BoolIds
import app.res.DrawableIds
import app.res.IdIds
import app.res.StringIds
import app.session.TaxiSessionManager

/**
 * Stores no view references: every view is fetched from parentScreen's binding each time it is
 * used.
 */
class BottomSheetDialogOrderInfo(private val parentScreen: frmOrderProgressOnMap) {
    /**
     * The session singleton is captured once here, but buildBonusText, loadAutoImage and
     * showAutoImage call getInstance() again instead of using this field.
     */
    private val dataManager: TaxiSessionManager = TaxiSessionManager.getInstance()
    /**
     * Formats as day.month hour:minute in the default locale, so 5 March 14:07 renders as "05.03
     * 14:07". It is used for preorder end times and built only on first access.
     */
    private val timeFormatLazy = lazy { SimpleDateFormat("dd.MM HH:mm", Locale.getDefault()) }
    /**
     * Formats hour and minute only, so 14:07 renders as "14:07". It is used for the arrival time.
     */
    private val arrivedTimeFormatLazy = lazy { SimpleDateFormat("HH:mm", Locale.getDefault()) }

    /**
     * Filled by getLastMarkerDrawable and getMarkerDrawable. Every address row of one kind then
     * gets the same Drawable instance as its background.
     */
    private var lastMarkerDrawableCache: Drawable? = null
    private var markerDrawableCache: Drawable? = null

    private val timeSDF: SimpleDateFormat get() = timeFormatLazy.value

    /**
     * Appends the names of feature entries whose getIdx equals an id in choosedFeatures, following
     * the order of choosedFeatures, and puts ", " only between names because features stays true
     * until the first append. For example, chosen [3, 1] with features 1=A and 3=B gives "B, A". A
     * null list or null ids give "". It reads estimCostInfo without a null check, which relies on
     * bindOrder having returned already when it is null.
     */
    private fun buildFeaturesText(paramRespOrderInfo: ParamRespOrderInfo): String {
        return buildString {
            var features = true
            paramRespOrderInfo.choosedFeatures?.forEach { featureId ->
                paramRespOrderInfo.estimCostInfo.featureInfoList.forEach { paramFeatureInfo ->
                    if (featureId != null && paramFeatureInfo.getIdx() == featureId) {
                        if (!features) {
                            append(", ")
                        }
                        append(paramFeatureInfo.getName())
                        features = false
                    }
                }
            }
        }
    }

    /**
     * bindOrder hides the whole car block when this text is empty.
     */
    private fun buildAutoText(paramRespOrderInfo: ParamRespOrderInfo): String {
        return AutoDisplayUtils.describeModelAndColor(paramRespOrderInfo.autoinfo)
    }

    /**
     * The form id is read with a safe call, so a missing estimate passes null. bindOrder falls
     * back to defaultFormTitle when this returns null.
     */
    private fun getFormulations(paramRespOrderInfo: ParamRespOrderInfo): FormDataFormulations? {
        return FormDataManager.getFormulations(paramRespOrderInfo.estimCostInfo?.formId)
    }

    /**
     * The priority is contract name, then card, then cash. A card order shows the formatted card
     * number only when a stored binding with the order's bindingid exists and has a maskedPan;
     * otherwise it shows the generic card label. bindOrder repeats this same priority when it
     * picks the payment background.
     */
    private fun buildPaymentText(paramRespOrderInfo: ParamRespOrderInfo): String {
        return buildString {
            if (paramRespOrderInfo.dogovorname != null) {
                append(paramRespOrderInfo.dogovorname)
            } else if (paramRespOrderInfo.isWithcardpayment) {
                val findCardBind = findCardBind(paramRespOrderInfo.bindingid)
                if (findCardBind != null && findCardBind.maskedPan != null) {
                    append(findCardBind.formattedPan())
                } else {
                    append(parentScreen.getString(StringIds.cardPayment))
                }
            } else {
                append(parentScreen.getString(StringIds.cashPayment))
            }
        }
    }

    /**
     * A preorder (predvar) shows the prefix followed by endtime in dd.MM HH:mm, such as prefix +
     * "05.03 14:07". Any other order shows the immediate-order label and ignores endtime.
     */
    private fun buildEndTimeText(paramRespOrderInfo: ParamRespOrderInfo): String {
        return if (paramRespOrderInfo.predvar) {
            parentScreen.getString(StringIds.preorderTimePrefix) + timeSDF.format(paramRespOrderInfo.endtime)
        } else {
            parentScreen.getString(StringIds.immediateOrder)
        }
    }

    private fun buildBonusText(paramRespOrderInfo: ParamRespOrderInfo): String {
        // The bonus label and the coupon text are joined with ", ". The result is empty
        // when neither applies, and bindOrder then hides the view.
        return buildString {
            if (paramRespOrderInfo.isbonustrip) {
                append(parentScreen.getString(StringIds.bonusTrip))
            }
            // A coupon id with no match in the current config adds nothing, so a bonus trip with
            // an unknown coupon shows only the bonus label.
            paramRespOrderInfo.couponid?.let { couponId ->
                findCoupon(couponId)?.let { paramCouponInfo ->
                    val presenter = TaxiSessionManager.getInstance().settings.formatters.presenter
                    if (isNotEmpty()) append(", ")
                    append(parentScreen.getString(StringIds.couponFormat, presenter.full(paramCouponInfo.nominal)))
                }
            }
        }
    }

    private val arrivedTimeSDF: SimpleDateFormat get() = arrivedTimeFormatLazy.value

    /**
     * Returns null when arrivedTime is null. bindOrder treats that as empty and hides the arrival
     * row.
     */
    private fun buildArrivedTimeText(paramRespOrderInfo: ParamRespOrderInfo): String? =
            paramRespOrderInfo.arrivedTime?.let(arrivedTimeSDF::format)

    private fun findCoupon(couponId: Int): ParamCouponInfo? {
        // Entries with a null idx never match. If several entries share an id, the first one in
        // the list wins.
        return dataManager.settings.currentConfig.couponList.firstOrNull { it.idx != null && it.idx == couponId }
    }

    private fun findCardBind(bindingId: String?): ParamCardBindInfo? {
        // Matches with Kotlin ==, so a null bindingId matches a stored binding whose bindingId is
        // also null. The first match wins.
        return dataManager.settings.listCardBinds.firstOrNull { it.bindingId == bindingId }
    }

    /**
     * Row views are rebuilt only when their count differs from the number of addresses. After that
     * every row is rewritten in place, so an update with the same count reuses the rows inflated
     * earlier.
     */
    private fun showAddresses(paramRespOrderInfo: ParamRespOrderInfo) {
        if (paramRespOrderInfo.addressList.size != parentScreen.requireBinding().includeFooter.addressesLayout.childCount) {
            parentScreen.requireBinding().includeFooter.addressesLayout.removeAllViews()
            paramRespOrderInfo.addressList.forEach {
                parentScreen.requireActivity().layoutInflater.inflate(AttrIds2.addressItem, null).also {
                    parentScreen.requireBinding().includeFooter.addressesLayout.addView(it)
                }
            }
        }
        paramRespOrderInfo.addressList.forEach { paramAddressInfo ->
            val addressView = parentScreen.requireBinding().includeFooter.addressesLayout
                    .getChildAt(paramRespOrderInfo.addressList.indexOf(paramAddressInfo))
            // The last address gets the last-marker drawable only when there are at least two
            // addresses, and a single address gets the ordinary marker. For three addresses, rows
            // 0 and 1 get the marker and row 2 gets lastMarker.
            if (paramAddressInfo === paramRespOrderInfo.addressList.last() &&
                    paramRespOrderInfo.addressList.size != 1) {
                addressView.findViewById<ImageView>(DrawableIds.markerImage)!!.background = this.getLastMarkerDrawable()
            } else {
                addressView.findViewById<ImageView>(DrawableIds.markerImage)!!.background = this.getMarkerDrawable()
            }
            addressView.findViewById<TextView>(DrawableIds.addressText)!!.text = paramAddressInfo.address
            // The connector above the first row and the one below the last row are hidden, so a
            // single address hides both. Only INVISIBLE is ever set here, and a reused row keeps
            // whatever visibility it already had.
            if (paramAddressInfo === paramRespOrderInfo.addressList.first()) {
                addressView.findViewById<ImageView>(DrawableIds.lineAboveImage)!!.visibility = View.INVISIBLE
            }
            if (paramAddressInfo === paramRespOrderInfo.addressList.last()) {
                addressView.findViewById<ImageView>(DrawableIds.lineBelowImage)!!.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The drawable is loaded once. If the lookup returns null, requireNotNull throws
     * IllegalArgumentException, and because the cache stays null the next call tries again.
     */
    private fun getLastMarkerDrawable(): Drawable {
        if (lastMarkerDrawableCache == null) {
            lastMarkerDrawableCache = ContextCompat.getDrawable(parentScreen.requireContext(), IdIds.lastMarker)
        }

        return requireNotNull(lastMarkerDrawableCache)
    }

    /**
     * The drawable is loaded once and tinted with the markerColor colour through an SRC_IN filter,
     * which recolours only its opaque pixels. The filter is applied to the cached instance, so the
     * tint happens just once. requireNotNull throws when the lookup returned null.
     */
    private fun getMarkerDrawable(): Drawable {
        if (markerDrawableCache == null) {
            markerDrawableCache = ContextCompat.getDrawable(parentScreen.requireContext(), IdIds.marker)?.apply {
                val color = ContextCompat.getColor(parentScreen.requireContext(), BoolIds.markerColor)
                setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN))
            }
        }

        return requireNotNull(markerDrawableCache)
    }

    /**
     * The alert dialog has only a message and is shown in the fragment's child fragment manager.
     * It appears only while the call icon is visible, so a tap while the icon is hidden does
     * nothing.
     */
    private fun showCallAlert(imageView: View, fragment: frmOrderProgressOnMap, view: View) {
        if (imageView.isVisible) {
            AlertUtils.buildDialog(
                    null,
                    fragment.getString(StringIds.callAlertMessage),
                    null,
                    null
            ).show(fragment.childFragmentManager, null)
        }
    }

    /**
     * Loads the car photo for the given order and car with Picasso into the footer image. The
     * image already shown there is the placeholder, so on a refresh the previous photo stays until
     * the new one arrives.
     */
    fun loadAutoImage(orderRefId: String, autoId: String) {
        val sendRawRequest = TaxiSessionManager.getInstance().sendRawRequest(orderRefId, autoId)
        ImageUtils.getPicasso()
                .load(sendRawRequest)
                .placeholder(parentScreen.requireBinding().includeFooter.autoImage.drawable)
                .into(parentScreen.requireBinding().includeFooter.autoImage)
    }

    /**
     * Uses the same request as loadAutoImage, but loads into any ImageView, cropped to a circle,
     * with a circular autoPlaceholder bitmap shown while loading. It dereferences autoinfo without
     * a null check, so the order must carry autoinfo.
     */
    fun showAutoImage(imageView: ImageView, orderInfo: ParamRespOrderInfo) {
        val sendRawRequest = TaxiSessionManager.getInstance().sendRawRequest(orderInfo.refId, orderInfo.autoinfo.idx.toString())
        ImageUtils.getPicasso()
                .load(sendRawRequest)
                .placeholder(BitmapDrawable(imageView.resources, ImageUtils.decodeCircleBitmap(IdIds.autoPlaceholder)))
                .transform(ImageUtils.CircleTransformation())
                .into(imageView)
    }

    /**
     * While a change of the order's card runs, the payment row takes no taps.
     */
    fun setWaitMode(value: Boolean) {
        parentScreen.requireBinding().includeFooter.llPaymentChange.isEnabled = !value
    }

    /**
     * Exactly one of the two layouts is visible: true shows card and hides cash, and false does
     * the reverse.
     */
    fun setPayCardVisible(value: Boolean) {
        if (value) {
            parentScreen.requireBinding().includeFooter.cardPayLayout.visibility = View.VISIBLE
            parentScreen.requireBinding().includeFooter.cashPayLayout.visibility = View.GONE
        } else {
            parentScreen.requireBinding().includeFooter.cardPayLayout.visibility = View.GONE
            parentScreen.requireBinding().includeFooter.cashPayLayout.visibility = View.VISIBLE
        }
    }

    fun bindOrder(orderInfo: ParamRespOrderInfo) {
        // Every later step reads views through requireBinding, so nothing runs while the fragment
        // has no view.
        if (parentScreen.view == null) {
            return
        }

        // The cost, tariff and feature code below reads estimCostInfo without null checks. An
        // order without an estimate therefore leaves the whole footer unchanged, payment text
        // included.
        if (orderInfo.estimCostInfo == null) {
            return
        }

        parentScreen.requireBinding().includeFooter.paymentText.text = buildPaymentText(orderInfo)

        val bonusText = buildBonusText(orderInfo)
        if (!TextUtils.isEmpty(bonusText)) {
            parentScreen.requireBinding().includeFooter.bonusText.visibility = View.VISIBLE
            parentScreen.requireBinding().includeFooter.bonusText.text = bonusText
        } else {
            parentScreen.requireBinding().includeFooter.bonusText.visibility = View.GONE
        }

        // Uses the same contract > card > cash priority as buildPaymentText; the text and the
        // background only stay in step if both are changed together.
        if (orderInfo.dogovorname != null) {
            parentScreen.requireBinding().includeFooter.paymentLayout.background =
                    ContextCompat.getDrawable(parentScreen.requireBinding().includeFooter.paymentLayout.context, IdIds.contractPaymentBackground)
        } else if (orderInfo.isWithcardpayment) {
            parentScreen.requireBinding().includeFooter.paymentLayout.background =
                    ContextCompat.getDrawable(parentScreen.requireBinding().includeFooter.paymentLayout.context, IdIds.cardPaymentBackground)
        } else {
            parentScreen.requireBinding().includeFooter.paymentLayout.background =
                    ContextCompat.getDrawable(parentScreen.requireBinding().includeFooter.paymentLayout.context, IdIds.cashPaymentBackground)
        }

        // The button shows only when the config offers card payment, the order has no contract and
        // state is not 7. It uses INVISIBLE rather than GONE, so the button's space in the layout
        // is kept.
        parentScreen.requireBinding().includeFooter.payByCardButton.visibility =
                if (dataManager.settings.currentConfig.payByCardInfo != null &&
                        orderInfo.dogovorname == null &&
                        orderInfo.state != 7) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
        parentScreen.requireBinding().includeFooter.endTimeText.text = buildEndTimeText(orderInfo)
        val estimCostInfo = orderInfo.estimCostInfo
        parentScreen.requireBinding().includeFooter.optionNameText.text = estimCostInfo.optionname
        // Uses compareTo because BigDecimal.equals also compares scale, and 0.00 must count as
        // zero. A non-zero cost fills the fixed or estimated template with the discounted cost
        // when there is one. For example, cost 500 with costWithDiscount 450 shows 450 here and
        // 500 in oldCostText. A zero cost shows costStub, or "" when that is null.
        if (estimCostInfo.cost.compareTo(BigDecimal.ZERO) != 0) {
            val stringTemplateRes = if (estimCostInfo.isFixedCost) {
                StringIds.fixedCostFormat
            } else {
                StringIds.estimatedCostFormat
            }
            val costFormated: BigDecimal = if (estimCostInfo.costWithDiscount != null) {
                estimCostInfo.costWithDiscount
            } else {
                estimCostInfo.cost
            }
            parentScreen.requireBinding().includeFooter.costText.text = parentScreen.getString(stringTemplateRes, dataManager.settings.formatters.presenter.full(costFormated))
        } else {
            parentScreen.requireBinding().includeFooter.costText.text = estimCostInfo.costStub ?: ""
        }
        // The old cost is shown whenever a discount exists, even when cost is zero and costText
        // shows the stub.
        val string2 = if (estimCostInfo.costWithDiscount != null) {
            dataManager.settings.formatters.presenter.full(estimCostInfo.cost)
        } else {
            null
        }
        if (string2 != null) {
            parentScreen.requireBinding().includeFooter.oldCostText.visibility = View.VISIBLE
            parentScreen.requireBinding().includeFooter.oldCostText.text = string2
        } else {
            parentScreen.requireBinding().includeFooter.oldCostText.visibility = View.GONE
        }
        parentScreen.requireBinding().includeFooter.tariffText.text = estimCostInfo.tariffname
        // buildFeaturesText runs twice, once for the check and once for the text. Both runs give
        // the same string for the same order.
        if (!TextUtils.isEmpty(buildFeaturesText(orderInfo))) {
            parentScreen.requireBinding().includeFooter.featuresLayout.visibility = View.VISIBLE
            parentScreen.requireBinding().includeFooter.featuresText.text = buildFeaturesText(orderInfo)
        } else {
            parentScreen.requireBinding().includeFooter.featuresLayout.visibility = View.GONE
        }
        // The car block is hidden when there is no autoinfo, its idx is 0, buildAutoText is empty,
        // or the screen has no order progress.
        var shouldHideAutoInfo = orderInfo.autoinfo == null ||
                orderInfo.autoinfo.idx == 0 ||
                TextUtils.isEmpty(buildAutoText(orderInfo)) ||
                this.parentScreen.getOrderProgress() == null
        // Beyond those checks, the block is also hidden when no state machine exists for the
        // order's refId, or the machine is in AlterOfferState or CancelledOrderState. The !!
        // relies on getOrderProgress() having been non-null in the check above.
        if (!shouldHideAutoInfo) {
            val orderStateMachine: OrderStateMachine? = dataManager.getOrderService(this.parentScreen.getOrderProgress()!!.refId)
            if (orderStateMachine == null || orderStateMachine.isInState(AlterOfferState::class.java)) {
                shouldHideAutoInfo = true
            } else {
                val orderStateMachine2: OrderStateMachine? = dataManager.getOrderService(this.parentScreen.getOrderProgress()!!.refId)
                if (orderStateMachine2 == null || orderStateMachine2.isInState(CancelledOrderState::class.java)) {
                    shouldHideAutoInfo = true
                }
            }
        }
        if (!shouldHideAutoInfo) {
            parentScreen.requireBinding().includeFooter.autoCallLayout.visibility = View.VISIBLE
            parentScreen.requireBinding().includeFooter.autoLayout.visibility = View.VISIBLE
            parentScreen.requireBinding().includeFooter.autoNumberLayout.visibility = View.VISIBLE
            parentScreen.requireBinding().includeFooter.autoTitleText.text = buildAutoText(orderInfo)
            orderInfo.autoinfo?.also { autoInfo ->
                parentScreen.requireBinding().includeFooter.autoNumberView.setNumber(autoInfo.auto_number)
                // The driver name row shows only when voditelname is non-empty.
                if (!TextUtils.isEmpty(autoInfo.voditelname)) {
                    parentScreen.requireBinding().includeFooter.driverNameText.apply {
                        visibility = View.VISIBLE
                        text = autoInfo.voditelname
                    }
                } else {
                    parentScreen.requireBinding().includeFooter.driverNameText.apply { visibility = View.GONE }
                }
            }
            // The transfer row shows only when transferCompanyDescrUser is non-empty. When the car
            // block is hidden, the branch below also hides this row.
            if (!TextUtils.isEmpty(orderInfo.autoinfo.transferCompanyDescrUser)) {
                parentScreen.requireBinding().includeFooter.transferLayout.apply {
                    visibility = View.VISIBLE
                }
                parentScreen.requireBinding().includeFooter.transferText.apply {
                    text = orderInfo.autoinfo.transferCompanyDescrUser
                }
            } else {
                parentScreen.requireBinding().includeFooter.transferLayout.apply { visibility = View.GONE }
            }
            // While the car block is visible, the photo is requested again on every bind.
            loadAutoImage(orderInfo.refId, orderInfo.autoinfo.idx.toString())
        } else {
            parentScreen.requireBinding().includeFooter.autoLayout.visibility = View.GONE
            parentScreen.requireBinding().includeFooter.autoNumberLayout.visibility = View.GONE
            parentScreen.requireBinding().includeFooter.autoCallLayout.visibility = View.GONE
            parentScreen.requireBinding().includeFooter.transferLayout.visibility = View.GONE
        }
        // comment takes priority and formComment is used only when comment is null. An empty but
        // non-null comment therefore hides the row instead of falling back to formComment.
        val comment: String? = if (orderInfo.comment == null) {
            orderInfo.formComment
        } else {
            orderInfo.comment
        }
        if (!TextUtils.isEmpty(comment)) {
            parentScreen.requireBinding().includeFooter.commentLayout.visibility = View.VISIBLE
            parentScreen.requireBinding().includeFooter.commentText.setText(comment)
        } else {
            parentScreen.requireBinding().includeFooter.commentLayout.visibility = View.GONE
        }
        val buildArrivedTimeText = buildArrivedTimeText(orderInfo)
        parentScreen.requireBinding().includeFooter.arrivedTimeLayout.setVisibleIf(
            !TextUtils.isEmpty(buildArrivedTimeText)
        )
        // Fragment.getString needs an attached fragment, so the text is written only when isAdded
        // is true. The row's visibility above is set either way.
        if (parentScreen.isAdded) {
            parentScreen.requireBinding().includeFooter.arrivedTimeText.text = parentScreen.getString(StringIds.arrivedTimeFormat, buildArrivedTimeText)
        }
        val orderNumber: String? = orderInfo.orderNumber
        parentScreen.requireBinding().includeFooter.orderNumberLayout.setVisibleIf(
            !TextUtils.isEmpty(orderNumber)
        )
        if (parentScreen.isAdded) {
            parentScreen.requireBinding().includeFooter.orderNumberText.text = parentScreen.getString(StringIds.orderNumberFormat, orderNumber)
        }
        // The click handler below keeps the view that setVisibleIf returns and checks its
        // isVisible at tap time. The call icon shows only for orders without a fixed cost.
        val imageViewCallAuto = parentScreen.requireBinding().includeFooter.callIcon.setVisibleIf(
            !orderInfo.estimCostInfo.isFixedCost
        )
        // The listener is replaced on each bind, so the icon reference it holds always comes from
        // the latest bind.
        parentScreen.requireBinding().includeFooter.callButton.setOnClickListener { view: View ->
            showCallAlert(imageViewCallAuto, parentScreen, view)
        }
        this.showAddresses(orderInfo)

        // Both the title and the subtitle get fallbackRes. They get defaultFormTitle when no
        // formulations are found for formId or when fallbackRes returns null.
        val formulations = getFormulations(orderInfo)
        val res = formulations?.fallbackRes() ?: StringIds.defaultFormTitle
        parentScreen.requireBinding().includeFooter.formTitleText.setText(res)
        parentScreen.requireBinding().includeFooter.formSubtitleText.setText(res)
    }
}
