/*
 * Shows the details of one past taxi order. The fragment is created with the order serialized to
 * JSON in its arguments, and onViewCreated reads it back before anything else touches orderInfo.
 * onViewCreated then fills the payment, tariff, time, vehicle, feature and comment panels and
 * starts a background track fetch. The fetch result arrives through onProgressDone, which draws
 * the route and markers on the map. A Job created in onViewCreated backs every coroutine scope
 * from createScope and is cancelled in onDestroyView together with the map helper and the handler
 * queue, while the fragment's lifecycle callbacks are forwarded to the MapView.
 */
package lime.taxi.key.lib.ngui

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import app.session.TaxiSessionManager

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper

import app.geo.MapUtils

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import lime.taxi.key.lib.R
import app.binding.MainScreenBinding as FrmtriphistoryrecBinding
import app.binding.MediaPanelBinding
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.MapWithMarkersHelper
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.key.lib.ngui.utils.paramPointToPoint
import lime.taxi.taxiclient.webAPIv2.ParamAddressInfo
import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo
import lime.taxi.taxiclient.webAPIv2.ParamCouponInfo
import lime.taxi.taxiclient.webAPIv2.ParamPoint
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

import org.maplibre.android.geometry.LatLng
import org.maplibre.geojson.Point

import app.registration.TrackFetchTask

/**
 * The view binding is inflated by the base class through the passed inflate reference, and every
 * access below goes through requireBinding, so these calls are valid only while the view exists.
 */
class frmTripHistoryRec : AbstractBaseFragmentKt<FrmtriphistoryrecBinding>(FrmtriphistoryrecBinding::inflate) {

    companion object {
        const val PARAM_ORDER_INFO = "param_orderInfo"

        /**
         * Jackson turns the order into a JSON string argument. If serialization throws, the stack
         * trace is printed and a null string is stored, so restoreOrderInfo later finds no value
         * and pops the back stack.
         */
        fun newInstance(orderInfo: ParamRespOrderInfo): frmTripHistoryRec {
            val args = Bundle()
            var jsonString: String? = null
            val mapper = ObjectMapper()
            try {
                jsonString = mapper.writeValueAsString(orderInfo)
            } catch (e2: JsonProcessingException) {
                e2.printStackTrace()
            }


            args.putString(PARAM_ORDER_INFO, jsonString)
            val fragment = frmTripHistoryRec()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Set only by restoreOrderInfo, which onViewCreated calls before its first read of this field.
     */
    private lateinit var orderInfo: ParamRespOrderInfo
    /**
     * Created in onViewCreated and cancelled in onDestroyView. Every scope from createScope uses
     * it as parent, so cancelling it stops menu actions that are still running.
     */
    private lateinit var job: Job
    private var mapHelper: MapWithMarkersHelper? = null
    /**
     * Looked up by id in onViewCreated, so setProgressVisible must not be called before that.
     */
    private lateinit var progressBar: ProgressBar // Используем собственный ProgressBar
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun setupMenu() {
        // The menu is hidden only when isCompleted is exactly false, and in that case no click
        // listener is attached.
        if (orderInfo.isCompleted == false) requireBinding().toolbar.llMenu.visibility = View.GONE
        else {
            requireBinding().toolbar.llMenu.visibility = View.VISIBLE
            requireBinding().toolbar.llMenu.setOnClickListenerWithDebounce {
                // The popup menu is rebuilt on every tap, so its two items always act on the
                // current orderInfo field.
                val menuBuilder = MenuBuilder(requireContext())
                menuBuilder.add(getString(R.string.repeat_order))
                    .setOnMenuItemClickListener {
                        createScope().launch {
                            try {
                                setProgressVisible(true)
                                // The repeat attempt runs on the IO dispatcher, and its boolean
                                // result comes back to the main dispatcher to decide whether the
                                // failure dialog is shown.
                                val success = withContext(Dispatchers.IO) {
                                    dataStorage.appStateHolder.orderController.tryCreateFromInfo(orderInfo)
                                }
                                if (!success) {
                                    AlertUtils.messageDialog(getString(R.string.repeat_order_failed))
                                        .show(
                                            parentFragmentManager, null
                                        )
                                }
                            } finally {
                                // Runs in finally, so the progress bar is hidden even when the
                                // call throws or the coroutine is cancelled.
                                setProgressVisible(false)
                            }
                        }
                        // Returning true marks the menu click as handled.
                        return@setOnMenuItemClickListener true
                    }
                menuBuilder.add(getString(R.string.delete_order))
                    .setOnMenuItemClickListener {
                        createScope().launch {
                            try {
                                setProgressVisible(true)
                                withContext(Dispatchers.IO) {
                                    dataStorage.deleteHistoryOrder(orderInfo.refId)
                                    popBackStack()
                                }
                            } finally {
                                setProgressVisible(false)
                            }
                        }
                        return@setOnMenuItemClickListener true
                    }
                // Вызываем всплывающее меню, привязанное к кнопке
                val menuHelper = MenuPopupHelper(requireActivity(), menuBuilder, requireBinding().toolbar.llMenu)
                // The popup is anchored to the menu button and aligned to its end edge.
                menuHelper.setGravity(Gravity.END)
                menuHelper.show()


            }
        }
    }

    /**
     * Reads orderInfo from the arguments whenever the field is not yet set, including after the
     * fragment is recreated with saved state.
     */
    private fun restoreOrderInfo(savedInstanceState: Bundle?) {
        // Восстанавливаем данные, если orderInfo ещё не задан
        if (!::orderInfo.isInitialized) {
            // Получаем orderInfo из аргументов
            val args = arguments
            // A missing arguments bundle and a missing key both give null here, and both lead to
            // popBackStack below.
            val jsonString = args?.getString(PARAM_ORDER_INFO)

            if (jsonString != null) {
                // Парсим JSON в объект ParamRespOrderInfo
                val mapper = ObjectMapper()
                try {
                    // JsonProcessingException is a subclass of IOException, so malformed JSON is
                    // caught here and logged, and the field stays unset.
                    orderInfo = mapper.readValue(jsonString, ParamRespOrderInfo::class.java)
                } catch (e: IOException) {
                    logger.logError("error frmTripHistoryRec param: $e", e)
                    e.printStackTrace()
                }
            } else {

                // Если данные отсутствуют, выходим из фрагмента
                popBackStack()
            }
        }
    }


    private fun getAutoArrivingText(orderInfo: ParamRespOrderInfo): String {
        // Delegates the vehicle description entirely to AutoDisplayUtils.
        return AutoDisplayUtils.describeAutoFull(orderInfo.autoinfo)
    }

    /**
     * Appends the bonus text and the coupon text with no separator between them, so a bonus trip
     * that also has a known coupon shows both strings back to back. An order with neither yields
     * an empty string, which bindOrderInfo writes as an empty second line.
     */
    private fun getBonusText(orderInfo: ParamRespOrderInfo): String {
        val sb = StringBuilder()
        if (orderInfo.isbonustrip) {
            sb.append(getString(R.string.bonus_trip))
        }
        // The coupon is shown only when its id is also found in the current config's coupon list,
        // so ids of coupons no longer configured are silently dropped.
        if (orderInfo.couponid != null && findCoupon(orderInfo) != null) {
            sb.append(
                getString(
                    R.string.coupon_nominal,
                    TaxiSessionManager.getInstance().settings.formatters.presenter.full(findCoupon(orderInfo)!!.nominal)
                )
            )
        }
        return sb.toString()
    }

    /**
     * Linear search that returns the first bind with an equal id. A null bindingId matches an
     * entry whose bindingId is also null, since == treats two nulls as equal.
     */
    private fun findCardBind(bindingId: String?): ParamCardBindInfo? {
        val bindList = dataStorage.settings.listCardBinds
        for (info in bindList) {
            if (info.bindingId == bindingId) return info
        }
        return null
    }

    /**
     * Unlike findCardBind, a null on either side never matches, so an order without couponid
     * always yields null.
     */
    private fun findCoupon(orderInfo: ParamRespOrderInfo): ParamCouponInfo? {
        val couponList = dataStorage.settings.getCurrentConfig().couponList
        for (couponInfo in couponList) {
            if (couponInfo.idx != null && orderInfo.couponid != null && couponInfo.idx == orderInfo.couponid) return couponInfo
        }
        return null
    }

    /**
     * Output order follows choosedFeatures, not featureInfoList. For example, chosen ids [3, 1]
     * with list entries 1 "A" and 3 "B" give "B, A". Ids with no matching entry are skipped, and
     * an empty result hides panelD.
     */
    private fun getFeaturesText(orderInfo: ParamRespOrderInfo): String {
        val sb = StringBuilder()
        var first = true
        for (idfIndex in orderInfo.choosedFeatures) {
            for (feature in orderInfo.estimCostInfo.featureInfoList) {
                if (idfIndex != feature.idx) continue
                if (!first) sb.append(", ")
                sb.append(feature.name)
                first = false
            }
        }
        return sb.toString()
    }

    /**
     * Priority is contract name first, then card payment (masked card number if the bind is found,
     * generic card text otherwise), and cash last.
     */
    private fun getPaymentText(orderInfo: ParamRespOrderInfo): String {
        val sb = StringBuilder()
        if (orderInfo.dogovorname != null) {
            sb.append(orderInfo.dogovorname)
        } else if (orderInfo.isWithcardpayment) {
            val cardBind = findCardBind(orderInfo.bindingid)
            if (cardBind != null && cardBind.maskedPan != null) {
                sb.append(cardBind.formattedPan())
            } else {
                sb.append(getString(R.string.card_payment))
            }
        } else {
            sb.append(getString(R.string.cash_payment))
        }
        return sb.toString()
    }

    private fun getTimeText(orderInfo: ParamRespOrderInfo): String {
        val dateTimeFormat = dataStorage.settings.formatters.dateTimeFormat
        return if (orderInfo.predvar) {
            // For a preorder the scheduled time is taken from endtime and formatted with the
            // shared date-time format after the prefix string.
            getString(R.string.preorder_time_prefix) + dateTimeFormat.format(orderInfo.endtime)
        } else {
            getString(R.string.order_now)
        }
    }


    private fun createScope(): CoroutineScope {
        // Each call makes a new scope, but all of them share job, so one cancel in onDestroyView
        // covers them all.
        return CoroutineScope(Dispatchers.Main + job)
    }

    private fun adjustMapHeight(savedInstanceState: Bundle?) {
        // Resizing happens only on a fresh creation. With 2400 px screen height, integer division
        // gives a 600 px map.
        if (savedInstanceState == null) {
            val screenHeight = resources.displayMetrics.heightPixels
            val mapHeight = screenHeight / 4 // Получаем четверть высоты экрана

            // Устанавливаем новую высоту для карты
            requireBinding().mapView.layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mapHeight)
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        progressBar.visibility = if (visible) {
            View.VISIBLE
        } else View.GONE
    }

    private fun showAddresses(adrList: List<ParamAddressInfo>) {
        // Existing rows are cleared first, so calling bindOrderInfo again does not duplicate
        // addresses.
        requireBinding().panelA.removeAllViews()
        val wayDrawable: Drawable =
            requireNotNull(ContextCompat.getDrawable(requireContext(), R.drawable.route_point))
        // Окрашиваем значок через цветовой фильтр
        wayDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ContextCompat.getColor(requireContext(), R.color.route_point_tint),
            BlendModeCompat.SRC_IN
        )
        val finishDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.route_point_finish)
        for (idx in adrList.indices) {
            val mediaPanelBinding = MediaPanelBinding.inflate(LayoutInflater.from(requireContext()), null, false)
            // With three addresses, rows 0 and 1 get the tinted waypoint icon and row 2 gets the
            // finish icon. A single address gets the waypoint icon, because the size check
            // excludes it.
            if (idx == adrList.size - 1 && adrList.size != 1) {
                mediaPanelBinding.thumbnail.setBackground(finishDrawable)
            } else {
                mediaPanelBinding.thumbnail.setBackground(wayDrawable)
            }
            mediaPanelBinding.caption.setText(adrList[idx].address)
            // The banner is hidden on the first row and the badge on the last row, so a single row
            // hides both.
            if (idx == 0) {
                mediaPanelBinding.banner.visibility = View.INVISIBLE
            }
            if (idx == adrList.size - 1) {
                mediaPanelBinding.badge.visibility = View.INVISIBLE
            }
            requireBinding().panelA.addView(mediaPanelBinding.root)
        }
    }

    /**
     * Runs once the map is ready and its style has loaded. Clearing the map first means a repeated
     * call replaces the earlier route and markers instead of stacking on them.
     */
    private fun showRoute(coords: List<ParamPoint>?) {

        requireBinding().mapView.getMapAsync { map ->

            // Путь к стилю карты
            val styleUrl = resources.getString(R.string.map_style_url)
            map.setStyle(styleUrl) { style ->
                map.clear()
                if (!coords.isNullOrEmpty()) {
                    // Преобразуем coords в список LatLng
                    val latLngCoords = coords.map { LatLng(it.lat, it.lon) }


                    // Connects the first tracked point to the first address's coordinate, but only
                    // when both exist.
                    if (orderInfo.addressList.size > 0 && orderInfo.addressList.first().coord != null) {
                        mapHelper?.showLineBetween(
                            coords.first().paramPointToPoint(),
                            orderInfo.addressList.first().coord.paramPointToPoint()
                        )
                    }

                    // Рисуем маршрут, передавая координаты
                    mapHelper?.drawRoute(latLngCoords)
                }


                // Создаем список точек для маркеров из адресов
                val autoPoints = ArrayList<Point>()
                // Добавляем первый и последний адрес из orderInfo
                for (add in orderInfo.addressList) {
                    val coord = add.coord
                    if (coord != null) {
                        // Only the first and last addresses get markers. The last marker prefers
                        // the track's final point over the address coordinate. With a single
                        // address, the first branch wins, so exactly one marker is added.
                        // Addresses without coordinates add nothing.
                        if (add == orderInfo.addressList.first()) {
                            autoPoints.add(coord.paramPointToPoint())
                        } else if (add == orderInfo.addressList.last()) {
                            if (coords != null && coords.size > 0) {
                                autoPoints.add(coords.last().paramPointToPoint())
                            } else {
                                autoPoints.add(coord.paramPointToPoint())
                            }
                        }
                    }
                }

                // Обновляем маркеры на карте
                mapHelper?.showAddressMarkers(autoPoints)
                // Called after the markers are set so the camera frames all of them.
                mapHelper?.fitCameraToMarkers()

                MapUtils.disableUiControls(map.uiSettings)
            }
        }
    }

    override fun onDestroyView() {
        // Applied before super.onDestroyView, while the binding and map view are still reachable.
        MapUtils.applyDeviceWorkaround(requireBinding().mapView)

        super.onDestroyView()

        // Освобождаем MapWithMarkersHelper
        mapHelper?.stop()
        // Cleared so no later call uses a helper bound to the destroyed map view.
        mapHelper = null


        // Убираем все колбэки и сообщения обработчика
        mainHandler.removeCallbacksAndMessages(null)

        // Отменяем корутину
        job.cancel()
    }


    /**
     * Fills every text panel from the given order. setupMenu and showRoute read the orderInfo
     * field rather than this parameter.
     */
    fun bindOrderInfo(orderInfo: ParamRespOrderInfo) {
        setupMenu()

        showAddresses(orderInfo.addressList)

        // The state code is turned into display text by dataStorage.
        requireBinding().fourthItem.setFirstLine(dataStorage.getOrderStateDescription(orderInfo.state))
        requireBinding().panelG.visibility = View.VISIBLE


        // Для оплаты
        requireBinding().firstItem.setFirstLine(getPaymentText(orderInfo))
        val bonusText = getBonusText(orderInfo)
        if (!TextUtils.isEmpty(bonusText)) {
            requireBinding().firstItem.setSecondLine(bonusText)
        } else {
            // Always writing the second line, even as an empty string, clears any text left from
            // an earlier binding.
            requireBinding().firstItem.setSecondLine("")
        }

        // Для оплаты
        if (orderInfo.dogovorname != null) {
            // The icon choice follows the same priority as getPaymentText: contract, then card,
            // then cash.
            requireBinding().firstItem.setIcon(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_payment_contract
                )
            )
        } else {
            if (orderInfo.isWithcardpayment) {
                requireBinding().firstItem.setIcon(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_payment_card
                    )
                )
            } else {
                requireBinding().firstItem.setIcon(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_payment_cash
                    )
                )
            }
        }
        requireBinding().thirdItem.setFirstLine(getTimeText(orderInfo))
        requireBinding().secondItem.setFirstLine(orderInfo.estimCostInfo.optionname)
        requireBinding().secondItem.setSecondLine(orderInfo.estimCostInfo.tariffname)
        val tripInfo = orderInfo.tripInfo
        if (tripInfo != null) {
            // The trip cost is appended to the tariff line only when tripInfo is present.
            requireBinding().secondItem.setFirstLineAdd(
                "= " + getString(
                    R.string.trip_cost,
                    dataStorage.settings.formatters.presenter.full(tripInfo.cost)
                )
            )
        }

        val featuresText = getFeaturesText(orderInfo)
        if (!TextUtils.isEmpty(featuresText)) {
            requireBinding().panelD.visibility = View.VISIBLE
            requireBinding().messageText.setText(featuresText)
        } else {
            requireBinding().panelD.visibility = View.GONE
        }

        val autoArrivingText = getAutoArrivingText(orderInfo)
        // A vehicle idx of 0 hides both vehicle panels regardless of the text. Otherwise panelB
        // needs a non-empty description, and panelF additionally needs a transfer company
        // description.
        if (orderInfo.autoinfo.idx == 0) {
            requireBinding().panelB.visibility = View.GONE
            requireBinding().panelF.visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(autoArrivingText)) {
                requireBinding().panelB.visibility = View.VISIBLE
                requireBinding().titleText.setText(autoArrivingText)
                if (!TextUtils.isEmpty(orderInfo.autoinfo.transferCompanyDescrUser)) {
                    requireBinding().panelF.visibility = View.VISIBLE
                    requireBinding().footerText.setText(
                        resources.getString(
                            R.string.transfer_company,
                            orderInfo.autoinfo.transferCompanyDescrUser
                        )
                    )
                } else {
                    requireBinding().panelF.visibility = View.GONE
                }
            } else {
                requireBinding().panelB.visibility = View.GONE
                requireBinding().panelF.visibility = View.GONE
            }
        }

        // Для описания
        var comment: String? = orderInfo.comment
        // The fallback applies only when comment is null. An empty comment is kept as is and
        // simply hides panelC.
        if (comment == null) comment = orderInfo.formComment
        if (!TextUtils.isEmpty(comment)) {
            requireBinding().panelC.visibility = View.VISIBLE
            requireBinding().subtitleText.setText(comment)
        } else {
            requireBinding().panelC.visibility = View.GONE
        }
    }


    // Жизненные циклы для управления состоянием карты

    override fun onPause() {
        super.onPause()
        requireBinding().mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireBinding().mapView.onResume()
    }


    override fun onLowMemory() {
        super.onLowMemory()
        requireBinding().mapView.onLowMemory()
    }

    override fun onStart() {
        super.onStart()
        requireBinding().mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        requireBinding().mapView.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created first so createScope has a live parent before any listener can launch work.
        job = Job()


        progressBar = view.findViewById(R.id.progressBar)!!

        requireBinding().toolbar.title.setText(getString(R.string.trip_details_title))
        requireBinding().toolbar.llBack.setOnClickListenerWithDebounce {
            popBackStack()
        }
        // The map view receives a null state bundle, so map state is not restored across
        // recreation.
        requireBinding().mapView.onCreate(null)
        // On press the scroll view is told not to intercept touches, so drags pan the map, and
        // release re-enables scrolling. Returning false lets the map still handle the event.
        requireBinding().mapView.setOnTouchListener({ v: View?, event: MotionEvent ->
            when (event.getAction()) {
                MotionEvent.ACTION_DOWN -> {
                    requireBinding().scrollView.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_UP -> {
                    requireBinding().scrollView.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        })

        adjustMapHeight(savedInstanceState)


        // Must run before the first read of orderInfo below, which checks isHasFeedback.
        restoreOrderInfo(savedInstanceState)

        // Инициализируем MapWithMarkersHelper
        mapHelper = MapWithMarkersHelper(requireBinding().mapView)

        val actionButton = requireBinding().actionButton

        if (orderInfo.isHasFeedback) actionButton.setText(
            actionButton.getResources().getString(R.string.show_feedback)
        )
        else actionButton.setText(actionButton.getResources().getString(R.string.leave_feedback))

        actionButton.setOnClickListenerWithDebounce {
            addFragment(frmFeedback.newInstance(orderInfo))
        }

        val panelE = requireBinding().panelE
        // The receipt panel appears only for a non-empty fiscal URL, which is opened with an
        // ACTION_VIEW intent.
        if (!TextUtils.isEmpty(orderInfo.fiscalUrl)) {
            panelE.visibility = View.VISIBLE
            panelE.setOnClickListenerWithDebounce {
                val uri = Uri.parse(orderInfo.fiscalUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                view.getContext().startActivity(intent)
            }
        } else {
            panelE.visibility = View.GONE
        }


        bindOrderInfo(orderInfo)
        val refid = orderInfo.refId
        // The route is drawn only after this task completes and onProgressDone receives it, so the
        // map shows nothing until then.
        runInBackground(
            TrackFetchTask(refid)
        )
    }

    override fun onProgressDone(taskId: Int, task: Runnable) {
        // Only TrackFetchTask results are handled here. A null result or null coords still reach
        // showRoute, which then draws address markers only. Every task is passed on to super.
        if (task is TrackFetchTask) {
            // Обработка результата задачи
            val currentOrder = task.result
            showRoute(currentOrder?.coords)
        }
        super.onProgressDone(taskId, task)
    }
}
