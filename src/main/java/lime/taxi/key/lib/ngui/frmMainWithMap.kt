/*
 * Shows the order-composition screen over a map: the address fields, options, wishes, payment type
 * and create-order buttons, all read from the shared composing order in dataStorage. Button taps
 * set waitMode and call createOrder, which asks the order session for the next validation step and
 * answers each result with a snackbar, dialog, sheet, server check or running state. Results come
 * back as RefId events, which processOrderState reads from the order controller, applies to the UI
 * and clears. onResume redraws everything and starts a server check and a periodic parameter
 * check. The companion remembers which address suggest was open, so it can reopen after the view
 * is recreated.
 */
package lime.taxi.key.lib.ngui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import app.core.AddressToRequired
import app.core.NoAddressFrom
import app.core.UnknownFeatures
import app.core.BonusDialog
import app.core.BonusOffer
import app.core.TimeOutIncrCost
import app.core.FormDataRequired
import app.core.OrderSession
import app.core.ContractRequired
import app.core.NoEstimCost
import app.core.NetworkUnavailable
import app.core.EmptyValidationResult
import app.core.Valid
import app.core.ValidationResult
import app.geo.MapUtils
import de.greenrobot.event.EventBus
import lime.taxi.key.lib.dao.ComposingOrderData
import app.binding.OrderFormBinding as FrmmainwithmapBinding
import lime.taxi.key.lib.ngui.address.NullAddress
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.choosepayment.BottomSheetChoosePayment
import lime.taxi.key.lib.ngui.choosepayment.IParentBottomSheetChooseOnMap
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.suggest.SearchModeOne
import lime.taxi.key.lib.ngui.suggest.SearchModeTwo
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.DialogBtnData
import lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper
import lime.taxi.key.lib.ngui.utils.PayTypeHelper
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.taxiclient.webAPIv2.ParamPoint
import app.model.ItemBase
import app.model.LedgerBase
import app.model.OrderErrorsModel
import app.model.LedgerModel
import app.model.LocaleModel
import app.model.MediaModel
import app.model.PaymentBase
import app.model.PaymentModel
import org.maplibre.android.geometry.LatLng
import app.res.StringIds
import app.model2.SearchingKind
import app.model2.MainMapKind
import app.model2.OrderFinishedState
import app.model2.RefId
import app.model2.ResultKind
import app.model2.TypedResult
import app.model2.Result2
import app.geo.setEnabledRecursive
import app.geo.setVisibleIf

/**
 * Главная информационная форма.
 * 
 * [frmMainWithMap] отображает всю информацию для создания заказа 
 * (адреса отправки/прибытия и тд.) с картой на заднем фоне.
 * 
 * 
 * Для создания фрагмента требуется orderRefId. Можно создать фрагмент через [frmMainWithMap.Companion.newInstance].
 * 
 * 
 * Создание заказа происходит внутри [createOrder].
 */
class frmMainWithMap : AbstractBaseMapFragment<FrmmainwithmapBinding>(FrmmainwithmapBinding::inflate),
    IParentBottomSheetChooseOnMap {

    /**
     * Read again on every access, so it always returns the current orderState.orderData rather
     * than a snapshot taken when the fragment was created.
     */
    private val composingOrder: ComposingOrderData
        get() = dataStorage.orderState.orderData

    /**
     * Used only by the scheduleOrderCheck loop, which clears every callback on it before each
     * post.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set by showSearch to the ident of the address position being edited.
     */
    private var currentIdent: String? = null


    private var bonusDialog: AlertDialog? = null
    /**
     * True after the choose-auto button and false after the create-order button. createOrder uses
     * it to pick SearchingKind or MainMapKind, and tryCreateOrder uses it to route to the
     * searching screen. onResume resets it to false.
     */
    private var waitMode = false
    private var markersHelper: MapWithMarkersHelper? = null


    /**
     * Backing field for paymentSheet. It is nullable so onResume and processOrderState can inspect
     * it without creating a sheet.
     */
    private var _paymentSheet: BottomSheetChoosePayment? = null
    private var orderWishesSheet: BottomSheetOrderWishesFragment? = null
    private lateinit var orderRefId: String
    /**
     * Set by requestReopenPaymentSheet and consumed in onResume once the sheet can be shown.
     */
    private var pendingPaymentCheck = false

    /**
     * Lazy, so the provider is read from dataStorage.settings on first use rather than at
     * construction.
     */
    private val addressProviderLazy = lazy { dataStorage.settings.addressProvider }

    private val composingStateManager6: OrderSession
        get() = dataStorage.orderState


    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Clears the controller's pending flag each time the form view is built.
        dataStorage.appStateHolder.orderController.setOrderPending(false)
        actionBarHolder?.run {
            setActionBarTitleVisibility(View.VISIBLE)
            setActionBarVisibility(View.VISIBLE)
        }
        initMap()

        //Форма ввода адресов
        requireBinding().addresses.getBinding().start.setOnClickListenerWithDebounce {
            showSearch(1)
        }
        // With more than two addresses, opens the address list sheet with request code 3001.
        // onActivityResult passes that sheet's result code to showSearch as the position.
        // Otherwise it edits position 2.
        requireBinding().addresses.getBinding().end.setOnClickListenerWithDebounce {
            if (composingOrder.addressList.size > 2) {
                BottomSheetOrderAddressFragment()
                    .also {
                        it.setTargetFragment(this, 3001)
                    }
                    .show(requireActivity().supportFragmentManager, "bottomSheetOrderAddressFragment")
            } else {
                showSearch(2)
            }
        }
        // Looks at the last address. If it is still a NullAddress, this acts like tapping the end
        // field. Otherwise it appends an address and searches for the new last position. For
        // example, with two filled addresses, addAddress makes three and showSearch(3) follows. A
        // null from addAddress shows an error instead.
        requireBinding().addresses.getBinding().middle.setOnClickListenerWithDebounce {
            val addressIdent = composingOrder.getNthIdent(composingOrder.addressList.size)
            val ahp = composingOrder.getAddressByIdent(addressIdent)!!
            if (ahp.address is NullAddress) {
                requireBinding().addresses.getBinding().end.callOnClick()
            } else if (composingOrder.addAddress() != null) {
                showSearch(composingOrder.addressList.size)
            } else {
                SnackbarUtils.showSnackbarRes(view, StringIds.error_add_address)
            }
        }
        requireBinding().options.setParams(this)
        requireBinding().wishes.setParams(this)
        requireBinding().liPayType.setOnClickListenerWithDebounce { confirmPayment() }
        // Both buttons set waitMode first and then run createOrder(true), so the mode is fixed
        // before validation picks the running kind.
        requireBinding().createOrderButton.setButtonCreateOrderClickListener {
            setWaitModeOff()
        }
        requireBinding().createOrderButton.setButtonChooseAutoClickListener {
            setWaitModeOn()
        }
        requireBinding().fbAlignMap.setOnClickListenerWithDebounce {
            alignMapToRoute()
        }

        // Consumes any sticky EventUpdateDisplayFromMap and discards it, so it is not delivered
        // again later.
        EventBus.getDefault()
            .getStickyEvent(frmFromMap.EventUpdateDisplayFromMap::class.java)
            ?.also {
                EventBus.getDefault().removeStickyEvent(it)
            }

        // Reopens the suggest screen whose position survived in the companion across view
        // recreation.
        suggestShowed?.also {
            showSearch(it.position)
        }
    }

    /**
     * Creates the markers helper for the current mapView. Markers are drawn only after a missing
     * style has loaded. The touch listener returns false so the map still receives the gesture,
     * and it shows the align button on finger-up.
     */
    private fun initMap() {
        markersHelper = MapWithMarkersHelper(mapView)
        mapView.getMapAsync { map ->
            if (!isAdded) {
                return@getMapAsync
            }
            if (map.style == null) {
                val style = resources.getString(StringIds.map_style_url)
                map.setStyle(style) {
                    updateMapMarkers()
                    MapUtils.disableUiControls(map.uiSettings)
                }
            } else {
                MapUtils.disableUiControls(map.uiSettings)
            }
            updateBottomSheetPadding()
        }

        mapView.setOnTouchListener { _, it ->
            if (it.action.equals(MotionEvent.ACTION_UP)) {
                requireBinding().fbAlignMap.show()
            }
            false
        }
    }

    /** Дополнительные действия для UI состояний.**/
    private fun applyUiState(uiState: Result2) {
        // A running state disables the bottom content and shows a wait on the button matching its
        // kind. A finished Ledger or Item model re-enables the content and clears both waits. Any
        // other combination leaves the UI as it is.
        when (uiState) {
            is OrderFinishedState -> {
                when (uiState.model) {
                    is LedgerBase, is ItemBase -> {
                        requireBinding().bottomContent.setEnabledRecursive(true)
                        requireBinding().createOrderButton.setWaitModeBtnCreateOrder(false)
                        requireBinding().createOrderButton.setWaitModeBtnChooseAuto(false)
                    }
                }
            }
            is TypedResult -> {
                when (uiState.type) {
                    is MainMapKind -> {
                        requireBinding().bottomContent.setEnabledRecursive(false)
                        requireBinding().createOrderButton.setWaitModeBtnCreateOrder(true)
                    }
                    is SearchingKind -> {
                        requireBinding().bottomContent.setEnabledRecursive(false)
                        requireBinding().createOrderButton.setWaitModeBtnChooseAuto(true)
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Returns silently when there is no cost data to show. On confirmation it stores the new cost
     * and retries createOrder with needCheckFormData false.
     */
    private fun showChangedCostAlert() {
        val (newCost, costAlert) =
            composingOrder.getLastShowedCostData(requireActivity(), formatters.presenter) ?: return
        AlertUtils.showCostDialog(composingOrder, costAlert) {
            composingOrder.setLastShowedCost(newCost)
            createOrder(false)
        }.show(childFragmentManager, null)
    }


    /**BottomSheet для выбора метода оплаты**/
    private fun showPaymentSheet() {
        // Uses a single lazily created sheet. It is not shown again while already added, and
        // nothing happens when this fragment is not attached.
        if (!isAdded) {
            return
        }
        val sheet = paymentSheet
        if (!sheet.isAdded) {
            sheet.show(
                childFragmentManager, BottomSheetChoosePayment.TAG
            )
        }
    }

    private fun confirmPayment() {
        showPaymentSheet()
    }

    /**Периодическая проверка параметров заказа, пока фрагмент активен**/
    private fun scheduleOrderCheck() {
        logger.trace()
        if (!isResumed) {
            return
        }
        // Clears every pending callback on this handler before posting, so repeated calls (each
        // resume) never stack up parallel check loops. Exactly one 6000 ms loop runs, and it stops
        // once isResumed is false.
        mainHandler.removeCallbacksAndMessages(null)
        // Each call runs one check at once. Later checks come only from the delayed self-call
        // below.
        composingOrder.checkOrderParamsAsyncWithoutNullable()
        mainHandler.postDelayed({
            if (isResumed) {
                scheduleOrderCheck()
            }
        }, 6000)
    }


    /**Смотрим есть ли свободные машинки поблизости**/
    private fun tryCreateOrder() {
        // Goes to the searching screen only when a check response exists, the config enables
        // choose-auto, the order is not ispredvar and waitMode is set. For example, with waitMode
        // false it clears toAutoId and starts the server check through the session.
        logger.trace()
        logger.logInfo("frmMain tryCreateOrder")
        val respCheckOrder = composingOrder.respCheckOrder
        if (respCheckOrder != null && dataStorage.settings.currentConfig.isChooseAutoEnabled &&
            !respCheckOrder.ispredvar && waitMode
        ) {
            logger.logInfo("frmMain there are nearest autos")
            (requireActivity() as frmRedirect).showSearchingForAuto(orderRefId)
        } else {
            logger.trace()
            logger.logInfo("frmMain tryCreateOrderOnServer")
            composingOrder.toAutoId = null
            composingStateManager6.startCheckOrder()
        }
    }

    private fun updateAddresses() {
        logger.logInfo("call updateAddreses")
        requireBinding().addresses.setOrderData(composingOrder)
        logger.logInfo("end updateAddreses")
    }

    fun updateDisplayState() {
        // Skipped until the fragment is started. onResume and change events call it again later.
        if (!isStarted()) {
            return
        }

        logger.logInfo("call onUpdateDisplayState (this.isStarted()=${isStarted()})")
        // Redraws every part from composingOrder. Options get null when no check response has
        // arrived yet.
        updateAddresses()
        updateMapMarkers()
        requireBinding().wishes.refreshButtonText()
        requireBinding().options.setOptions(composingOrder.respCheckOrder?.estimCostList)
        actionBarHolder?.animateActionBar(true)
        updatePayType()
        logger.logInfo("end onUpdateDisplayState")
        requireBinding().createOrderButton.bindOrderData(composingOrder)
        updateAgreementText()
    }


    /**Обновляем маркеры адресов отображаемых на карте**/
    private fun updateMapMarkers() {
        // Returns when the helper is gone, which is the case after onDestroyView.
        val helper = markersHelper ?: return

        // Route points come from the last check response and form an empty list when there is
        // none.
        val coordinates = toLatLngList(composingOrder.respCheckOrder?.coords)
        val markers = helper.findNearestTrackPoints(composingOrder.addressList, coordinates)

        var focusChanged = helper.showAddressMarkers(markers)
        // The animation call comes before ||, so it runs even when the address markers already
        // changed focus.
        focusChanged = helper.startOrderPathAnimation(coordinates, markers) || focusChanged

        composingOrder.respCheckOrder?.nearestAutos?.let {
            helper.updateAutos(it)
        }

        // After the helper refocuses the camera the route is framed, so the align button is not
        // needed.
        if (focusChanged) {
            requireBinding().fbAlignMap.hide()
        }
    }

    private fun updateBottomSheetPadding() {
        // Gives the map helper the measured height of the bottom panel as its bottom offset.
        markersHelper?.setBottomOffset(getBottomContentHeight())
    }

    /**Блок согласия пользователя**/
    private fun updateAgreementText() {
        // The agreement HTML comes from the form-data map under a fixed key. The block is shown
        // only when both the map and that value exist.
        val formDataMap = FormDataManager.formDataMap
        val agreement = formDataMap?.get("order_agreement_text_html") as String?
        val bound = formDataMap != null && agreement != null
        if (bound) {
            // The HTML is parsed, bare web URLs are linkified as well, and LinkMovementMethod
            // makes the spans tappable.
            val spanned = HtmlCompat.fromHtml(agreement, 0)
            val spannable = SpannableString(spanned)
            Linkify.addLinks(spannable, Linkify.WEB_URLS)
            requireBinding().totalText.text = spannable
            requireBinding().totalText.movementMethod = LinkMovementMethod.getInstance()
        }

        val visible = bound
        requireBinding().totalText.setVisibleIf(visible)
    }

    private fun updatePayType() {
        // Normalizes the payment type before choosing which row to bind.
        PayTypeHelper.normalizePaymentType(composingOrder)
        val userInfo = dataStorage.settings.userInfo
        val couponList = dataStorage.settings.currentConfig.couponList
        // Picks the last coupon whose idx equals the order's couponId. It is null when the list is
        // empty or either id is null.
        val couponInfo = couponList
            .takeIf { couponList.isNotEmpty() }
            ?.lastOrNull { composingOrder.couponId != null && it.idx != null && composingOrder.couponId == it.idx }

        when {
            // Variant 2 binds a contract only when the check response offers a contract id.
            // Without one it falls through to the coupon row.
            userInfo.lastPaymentVariant == 2 &&
                    composingOrder.respCheckOrder != null &&
                    composingOrder.respCheckOrder?.predlagdogovorid != null ->
                PayTypeHelper.bindContractItem(requireBinding().liPayType, composingOrder.respCheckOrder)

            userInfo.lastPaymentVariant == 3 -> {
                // Variant 3 fills in the last used card only when the order has no card yet, so a
                // card the user picked is kept.
                if (composingOrder.card == null) {
                    composingOrder.card = userInfo.lastCardUsed
                }
                PayTypeHelper.bindCardItem(requireBinding().liPayType, composingOrder.card, couponInfo, composingOrder)
            }

            else -> PayTypeHelper.bindCouponItem(requireBinding().liPayType, couponInfo, composingOrder)
        }
    }

    private fun processOrderState() {
        // Skipped before start. onResume calls it again.
        if (!isStarted()) {
            return
        }
        val orderManager = dataStorage.appStateHolder.orderController
        val flow = orderManager.getStateOrOrder(orderRefId)
        if (flow != null) {
            // While the payment sheet is resumed, it refreshes itself and the rest is skipped.
            // The finished state then stays uncleared and is handled on a later call.
            _paymentSheet?.also {
                if (it.isResumed) {
                    it.refreshOrderState()
                    return
                }
            }
            val uiState = flow.state
            applyUiState(uiState)

            // Each finished-model branch clears the state before reacting, so the same result is
            // not handled twice. A null model returns before any clearing.
            if (uiState is OrderFinishedState) {
                val model = uiState.model ?: return
                if (model is ItemBase) {
                    flow.clearState()
                    when (model) {
                        is MediaModel -> createOrder(false)
                        is LocaleModel -> {
                            SnackbarUtils.showSnackbarRes(view, StringIds.error_default)
                        }
                    }
                }


                if (model is LedgerBase) {
                    flow.clearState()
                    when (model) {
                        is OrderErrorsModel -> {
                            val respError = model.errors.first()
                            // Error code "04" opens the changed-cost alert. Any other code shows a
                            // dialog with its title and message, or the default text when the
                            // message is null. Only the first error is used.
                            if (respError.code == "04") {
                                showChangedCostAlert()
                            } else {
                                val title = respError.title
                                val msg = respError.message ?: getString(StringIds.error_default)
                                AlertUtils.titledDialog(title, msg)
                                    .show(childFragmentManager, null)
                            }
                        }
                        is LedgerModel -> {
                            SnackbarUtils.showSnackbarRes(view,StringIds.error_default)
                        }
                    }

                }

                if (model is PaymentBase) {
                    flow.clearState()
                    when (model) {
                        is PaymentModel -> {
                            // A finished payment model only re-animates the action bar.
                            actionBarHolder?.animateActionBar(true)
                        }
                    }
                }
            }
        }
    }

    private fun toLatLngList(pointList: List<ParamPoint>?): List<LatLng> {
        // A null list gives an empty result. Each ParamPoint maps in order to LatLng(lat, lon).
        val list = ArrayList<LatLng>()
        if (pointList != null) {
            for (point in pointList) {
                val latLng = LatLng(point.lat, point.lon)
                list.add(latLng)
            }
        }
        return list
    }


    /**Проверка данных формы и создание заказа**/
    fun createOrder(needCheckFormData: Boolean) {
        // The running kind is fixed from waitMode before validation, so the dialog callbacks below
        // start the same kind.
        val runningType: ResultKind =
            if (waitMode) SearchingKind() else MainMapKind()
        // The session decides the next step from the current order and the needCheckFormData flag.
        // Each branch below handles one result.
        val validation: ValidationResult = composingStateManager6.nextState(needCheckFormData)

        when (validation) {
            is EmptyValidationResult -> Unit

            is Valid -> tryCreateOrder()

            is UnknownFeatures -> requireBinding().wishes.showUnknownFeatures(true)

            is NetworkUnavailable ->
                SnackbarUtils.showSnackbarRes(view, StringIds.error_default)


            is ContractRequired -> {
                // Shows the contract comment from the last check response inside a formatted
                // message.
                SnackbarUtils.showSnackbarAndLog(
                    view,
                    getString(StringIds.predlag_comment_format, composingOrder.respCheckOrder!!.predlagdogovorcomment)
                )
            }
            is NoAddressFrom -> {
                SnackbarUtils.showSnackbar(view, getString(StringIds.error_address_unavailable))
                updateDisplayState()
            }
            is AddressToRequired -> {
                SnackbarUtils.showSnackbar(view, getString(StringIds.error_address_check_failed))
                // Marks the address check as failed before redrawing, so updateDisplayState shows
                // that state.
                composingOrder.setAddressFromCheckFailed(true)
                updateDisplayState()
            }

            is FormDataRequired -> requireBinding().wishes.getBinding().container.callOnClick()

            is NoEstimCost -> composingStateManager6.startRunning(runningType)

            is BonusDialog ->
                bonusDialog = frmUseBonusDialog.createBonusDialog(requireActivity()) { _, _ ->
                    if (composingOrder.estimCostInfo == null) {
                        composingStateManager6.startRunning(runningType)
                    } else {
                        createOrder(false)
                    }
                }

            is TimeOutIncrCost -> showChangedCostAlert()

            is BonusOffer -> {
                val bonusInfo = composingOrder.estimCostInfo.bonusInfo

                // Shows the bonus pay info, or the default error text when there is no bonus info.
                val lastCost =
                    if (bonusInfo == null) resources.getString(StringIds.error_default) else bonusInfo.bonusPayInfo

                AlertUtils.buildDialog(
                    getString(StringIds.bonus_dialog_title),
                    lastCost,
                    DialogBtnData(
                        getString(StringIds.btn_continue)
                    ) {
                        createOrder(false)
                    },
                    DialogBtnData(
                        getString(StringIds.btn_choose_payment)
                    ) {
                        showPaymentSheet()
                    }).show(childFragmentManager, null)

            }
        }
    }


    override fun isProgressCancelable(): Boolean {
        // While the create button shows its wait, progress is cancelable and the address provider
        // is kept. Otherwise the provider is cleared and the base class decides.
        if (requireBinding().createOrderButton.isWaitingVisible()) {
            return true
        }
        addressProvider.clear()
        return super.isProgressCancelable()
    }

    fun getBottomContentHeight(): Int {
        // Measures with the screen width as an upper bound and no height limit, so the natural
        // height is known even before layout. It re-measures the panel on every call.
        requireBinding().bottomContent.measure(
            View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return requireBinding().bottomContent.measuredHeight
    }



    private fun alignMapToRoute() {
        // Resets the camera to the route and hides the button until the next finger-up shows it
        // again.
        markersHelper?.resetCamera()
        requireBinding().fbAlignMap.hide()
    }



    private fun setWaitModeOn() {
        waitMode = true
        createOrder(true)
    }

    private fun setWaitModeOff() {
        waitMode = false
        createOrder(true)
    }


    private val paymentSheet: BottomSheetChoosePayment
        get() {
            // One sheet per fragment, created on demand. Later refreshPaymentState and isAdded checks
            // then refer to the same instance.
            if (_paymentSheet == null) {
                _paymentSheet = BottomSheetChoosePayment.newInstance(orderRefId)
            }
            return _paymentSheet!!
        }


    fun onEventMainThread(event: EventUpdateDisplay) {
        // Rebinds only the address block, not the whole display.
        requireBinding().addresses.setOrderData(composingOrder)
    }

    fun onEventMainThread(event: RefId) {
        // Events for other orders are ignored.
        if (event.refId == orderRefId) {
            processOrderState()
        }
    }

    override fun requestReopenPaymentSheet() {
        // Only sets the flag. The sheet reopens in the next onResume.
        pendingPaymentCheck = true
    }

    private val addressProvider: AddressProvider get() = addressProviderLazy.value

    fun showSearch(position: Int) {
        // Clears earlier suggestions and records the position in the companion, so it survives
        // view recreation.
        addressProvider.clear()
        suggestShowed = StateSuggestShowed(position)
        currentIdent = composingOrder.getNthIdent(position)
        // Positions 1 and 2 use SearchModeTwo with a first-address flag. Other positions use
        // SearchModeOne with that position's ident. For example, 1 gives SearchModeTwo(true), 2
        // gives SearchModeTwo(false) and 3 gives SearchModeOne(third ident).
        val mode = when {
            position != 1 && position != 2 -> {

                SearchModeOne(currentIdent!!)
            }

            else -> {
                val first = position == 1
                SearchModeTwo(first)
            }
        }
        val frg = addressProvider.createSuggestFragment("top", mode)
        replaceFragment(frg)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The address list sheet returns the chosen position as its result code.
        if (requestCode == 3001) {
            showSearch(resultCode)
        }
    }

    fun showOrderComment() {
        frmBottomOrderComment().show(childFragmentManager, frmBottomOrderComment.tag())
    }

    fun showOptionItem(optionId: Int) {
        // Shows the option sheet for optionId unless it is already added.
        val sheet = BottomSheetOptionItemFragment.newInstance(optionId)
        if (!sheet.isAdded) {
            sheet.show(childFragmentManager, BottomSheetOptionItemFragment.getTag())
        }
    }

    fun showOrderWishes() {
        // A new sheet is created on each call. It is remembered so dismissOrderWishes closes the
        // one shown last.
        val fragment = BottomSheetOrderWishesFragment()
        if (!fragment.isAdded) {
            fragment.show(
                childFragmentManager,
                BottomSheetOrderWishesFragment.tag
            )
        }
        orderWishesSheet = fragment
    }

    fun dismissOrderWishes() {
        orderWishesSheet?.dismiss()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The fragment must be built with newInstance. A missing argument throws here through !!.
        orderRefId = requireArguments().getString(PARAM_ORDER_REF_ID)!!
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the helper and drops it, so later updateMapMarkers calls return at once.
        markersHelper?.stop()
        markersHelper = null
        mapView.setOnTouchListener(null)
        actionBarHolder?.run {
            setActionBarTitleVisibility(View.GONE)
            setActionBarVisibility(View.GONE)
        }
        // The suggest position is kept only when setNeedSaveState(true) was called before this
        // teardown. The flag is then reset, so it covers only one recreation.
        if (!skipStateCheck) {
            suggestShowed = null
        }
        skipStateCheck = false
        bonusDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Pending finished states are handled before the display is redrawn. The server check and
        // the periodic loop start after that.
        processOrderState()
        waitMode = false
        updateDisplayState()
        val orderManager = dataStorage.appStateHolder.orderController
        orderManager.checkOrderAsync(orderRefId)
        scheduleOrderCheck()

        if (pendingPaymentCheck) {
            // Reopens the sheet once after a reopen request, unless the existing sheet is
            // added. The flag stays set until the sheet actually reopens.
            _paymentSheet.also {
                if (it == null || !it.isAdded) {
                    pendingPaymentCheck = false
                    showPaymentSheet()
                }
            }
        }
        requireBinding().addresses.setOrderData(composingOrder)
        checkUserAgreement()
    }


    fun onEventMainThread(event: ComposingOrderData.ComposingOrderChangedEvent) {
        updateDisplayState()
        // Redraws the form first and then asks the map holder to refresh the map.
        mapHolder.refreshMap()
    }

    /**
     * Companion state is shared by all instances and outlives a single fragment, which lets the
     * suggest position survive view recreation.
     */
    companion object {
        private const val PARAM_ORDER_REF_ID = "param_order_ref_id"

        /**
         * The suggest position to reopen in onViewCreated. onDestroyView clears it unless
         * skipStateCheck is set.
         */
        private var suggestShowed: StateSuggestShowed? = null

        private var skipStateCheck: Boolean = false

        fun newInstance(orderRefId: String): frmMainWithMap {
            val b = Bundle()
            b.putString(PARAM_ORDER_REF_ID, orderRefId)
            val f = frmMainWithMap()
            f.arguments = b
            return f
        }


        /**
         * Lets other screens set or clear the suggest position that the next view creation
         * reopens.
         */
        fun setSuggestShowed(suggestShowed_: StateSuggestShowed?) {
            suggestShowed = suggestShowed_
        }

        /**
         * When true, the next onDestroyView keeps suggestShowed and then resets this flag.
         */
        fun setNeedSaveState(skipStateCheck_: Boolean) {
            skipStateCheck = skipStateCheck_
        }
    }


}
