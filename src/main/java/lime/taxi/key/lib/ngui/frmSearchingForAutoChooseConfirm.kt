/*
 * Shows one offered car for the user to confirm while an order search is running. newInstance
 * stores the car info as JSON in the fragment arguments, and onCreateView parses it back into auto
 * before onViewCreated fills the header, distance text, photo and submit button. The submit button
 * asks the order session to choose the car. The outcome arrives in the order's state flow, which
 * checkOrderState reads on every resume and on each RefId event for orderRefId. An AutoChosenKind
 * result turns on wait mode, while a finished journal result turns it off, clears the flow state
 * and shows an error or changed-cost dialog.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.databind.ObjectMapper
import app.session.TaxiSessionManager
import app.core.OrderSession
import app.model.JournalBase
import app.model.AutoOrderErrorsModel
import app.model.JournalModel
import app.model2.OrderFinishedState
import app.model2.AutoChosenKind
import app.model2.RefId
import app.model2.TypedResult
import app.geo.CrashLogger
import app.res.StringIds
import app.binding.ContentBinding
import app.registration.ImageLoadTask
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.DialogBtnData
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.taxiclient.webAPIv2.ParamAutoInfo

class frmSearchingForAutoChooseConfirm : AbstractBaseComposingFragment<ContentBinding>(ContentBinding::inflate) {

    companion object {
        /**
         * If serialization fails, the error is logged and a null "autoinfo" is stored, which
         * leaves auto unset in onCreateView.
         */
        fun newInstance(info: ParamAutoInfo, orderRefId: String): frmSearchingForAutoChooseConfirm {
            val args = Bundle()

            var autoStr: String? = null
            try {
                autoStr = ObjectMapper().writeValueAsString(info)
            } catch (e: Exception) {
                CrashLogger.getInstance().logError("error searialization to json", e)
            }
            args.putString("autoinfo", autoStr)
            args.putString("param_order_ref_id", orderRefId)
            val fragment = frmSearchingForAutoChooseConfirm()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned only when the "autoinfo" argument parses in onCreateView; onViewCreated reads it
     * right away, so a missing or unparsable argument makes that read throw
     * UninitializedPropertyAccessException.
     */
    lateinit var auto: ParamAutoInfo
        private set
    private lateinit var orderRefId: String

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)

        val args = arguments!!
        orderRefId = args.getString("param_order_ref_id")!!
        val autoStr = args.getString("autoinfo")

        if (autoStr != null) {
            try {
                val reader = ObjectMapper()
                auto = reader.readValue(autoStr, ParamAutoInfo::class.java)
            } catch (e: Exception) {
                CrashLogger.getInstance().logError("error parsing json", e)
            }
        }
        return v
    }

    override fun onResume() {
        super.onResume()
        checkOrderState()
    }

    /**
     * Events for any other order reference are ignored, so only changes to this fragment's order
     * trigger a state check.
     */
    fun onEventMainThread(event: RefId) {
        val targetId = event.refId
        if (targetId == orderRefId) {
            checkOrderState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loads the photo in the background; when it finishes, onProgressDone calls showAutoImage
        // again to pick up the newly stored bitmap.
        val loadTask = ImageLoadTask(
            auto.idx,
            requireBinding().header.photo,
            2
        )
        runInBackground(loadTask)

        AutoDisplayUtils.bindAutoInfo(auto, view)
        requireBinding().header.extraLayout.visibility = View.GONE

        requireBinding().messageText.text =
            getString(StringIds.distanceFormat,
                auto.distance)


        showAutoImage()

        requireBinding().footer.title.text = title
        requireBinding().footer.llBack.setOnClickListenerWithDebounce { isProgressCancelable() }
        requireBinding().submitButton.binding.actionButton.setOnClickListenerWithDebounce {
            composingStateManager.chooseAuto(auto.idx)
        }
    }

    val title: String
        get() = getString(StringIds.screenTitle)

    /**
     * While the submit button waits, this returns true without calling the parent, so a back press
     * is swallowed until the wait ends.
     */
    override fun isProgressCancelable(): Boolean {
        // back is consumed while the submit button is in wait mode
        if (requireBinding().submitButton.isWaitMode) {
            return true
        } else {
            return super.isProgressCancelable()
        }
    }

    fun setWaitMode(wait: Boolean) {
        requireBinding().submitButton.setWaitMode(wait)
    }

    override fun onProgressDone(taskId: Int, task: Runnable) {
        if (task is ImageLoadTask) {
            showAutoImage()
        }
        super.onProgressDone(taskId, task)
    }

    /**
     * Becomes true after a thumbnail is set, so later calls to showAutoImage do not set the same
     * thumbnail again.
     */
    private var imageShown = false

    private fun checkOrderState() {

        if (!isAdded)
            return

        // getStateOrOrder may return null, and then the let block is skipped and nothing changes
        // on screen.
        val orderManager = dataStorage.appStateHolder.orderController
        val addOrderFlow = orderManager.getStateOrOrder(orderRefId)

        addOrderFlow?.let { flow ->

            when (val newState = flow.state) {
                is TypedResult -> {
                    // An AutoChosenKind result switches the button to wait mode, which also makes
                    // isProgressCancelable consume back presses.
                    if (newState.type is AutoChosenKind) setWaitMode(true)
                }
                is OrderFinishedState -> {

                    val data = newState.model

                    if (data != null) {

                        when (data) {

                            is JournalBase -> {

                                setWaitMode(false)

                                // Clearing the state stops the same finished result from being
                                // handled again, and its dialog shown twice, on the next resume or
                                // RefId event.
                                flow.clearState()

                                when (data) {
                                    is AutoOrderErrorsModel -> {
                                        // Only the first error is used: code "04" opens the
                                        // changed-cost dialog, and any other code shows the
                                        // error's own title and message.
                                        val err = data.errors.first()

                                        if (err.code == "04") {
                                            showChangedCostAlert()

                                        } else {
                                            AlertUtils.titledDialog(
                                                err.title,
                                                err.message).show(
                                                parentFragmentManager,
                                                null
                                            )
                                        }
                                    }

                                    is JournalModel -> {
                                        AlertUtils.titledResDialog(
                                            StringIds.confirmErrorTitle,
                                            StringIds.confirmErrorMessage,
                                            DialogBtnData(
                                                getString(StringIds.confirmErrorButton)) { isProgressCancelable() },
                                            null
                                        ).show(parentFragmentManager, null)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private val composingStateManager:OrderSession
        get() = (dataStorage.orderState)

    private fun showChangedCostAlert() {
        // Yields a pair or null: first is saved as the last shown cost once the user accepts, and
        // second is passed to the dialog; on null no dialog appears.
        val data = composingOrderData.getLastShowedCostData(requireContext(), formatters.presenter)

        if(data != null) {
            val alert = AlertUtils.showCostDialog(
                composingOrderData,
                data.second
            ) {
                composingOrderData.setLastShowedCost(data.first)
                // Clicking the submit button in code runs its listener again, so chooseAuto is
                // called a second time with the same car index after the new cost is accepted.
                requireBinding().submitButton.binding.actionButton.callOnClick()
            }

            alert.show(parentFragmentManager, null)
        }

    }

    private val composingOrderData:ComposingOrderData
        get() {
        return dataStorage.appStateHolder.composingOrderData
        }

    private fun showAutoImage() {
        // The thumbnail is preferred; the full picture is a fallback and is set on every call
        // while no thumbnail can be decoded.
        val thumb = TaxiSessionManager.decodeBitmap(dataStorage.autoThumbnails[auto.idx])
        if (thumb == null) {
            val tmp = TaxiSessionManager.decodeBitmap(dataStorage.autoPictures[auto.idx])
            tmp?.apply {
                requireBinding().header.photo.setImageBitmap(this)
            }
        } else {
            if (!imageShown) {
                requireBinding().header.photo.setImageBitmap(thumb)
            }

            imageShown = true
        }
    }
}
