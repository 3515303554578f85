/*
 * Hosts a form for sending a feedback message about one trip, optionally tied to a feedback theme.
 * newInstance packs the trip refid and the theme (as JSON) into the arguments, onCreateView
 * unpacks them, and onViewCreated fills the header and hint and wires the submit button.
 * submitMessage checks the text and runs a MessageSendTask with progress. onProgressDone then
 * reacts to its result by removing the order, going back, or showing an error.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.InputFormBinding
import com.fasterxml.jackson.databind.ObjectMapper
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.taxiclient.webAPIv2.ParamFeedbackTheme
import app.res.StringIds
import order.state.DiscountedOrderState
import order.state.PricedOrderState
import app.registration.MessageSendTask

class frmFeedbackMessage : AbstractBaseFragmentKt<InputFormBinding>(InputFormBinding::inflate) {
    /**
     * Set in onCreateView from the "paramTripRefid" argument. Used both as the task's trip id and
     * to look up the order after sending.
     */
    lateinit var tripRefid: String

    /**
     * Stays null when no "paramFeedbackTheme" argument was given. In that case the hint is hidden
     * and a null title goes to the task.
     */
    private var feedbackTheme: ParamFeedbackTheme? = null
    val successText: String
        get() = resources.getString(StringIds.feedbackTitle)

    private fun submitMessage() {
        // The text is trimmed first, so input made only of spaces counts as empty and is rejected
        // with a snackbar.
        val input = requireBinding().input.text.toString().trim()

        if (TextUtils.isEmpty(input)) {
            SnackbarUtils.showSnackbarAndLog(
                requireBinding().input,
                resources.getString(StringIds.feedbackEmptyMessage)
            )
            return
        }

        // feedbackTheme?.title yields null when there is no theme, so the message is sent without
        // a title.
        val task = MessageSendTask(tripRefid, feedbackTheme?.title, input)
        runWithProgress(task)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The !! throws if the argument is missing. newInstance always writes it.
        tripRefid = requireArguments().getString("paramTripRefid")!!

        // The theme JSON is parsed only when the key exists, which matches newInstance writing it
        // only for a non-null theme.
        requireArguments().takeIf {it.containsKey("paramFeedbackTheme") }
            ?.also {
                val mapper = ObjectMapper()
                feedbackTheme = mapper.readValue(
                    requireArguments().getString("paramFeedbackTheme"),
                    ParamFeedbackTheme::class.java
                )
            }
        return view
    }

    override fun onResume() {
        super.onResume()
        showKeyboard(requireBinding().input)
    }

    override fun onStart() {
        // Focus is requested 100 ms after start. onResume then opens the keyboard on the same
        // field.
        requireBinding().input.postDelayed({ requireBinding().input.requestFocus() }, 100)
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().header.title.text = successText
        requireBinding().header.llBack.setOnClickListenerWithDebounce { popBackStack() }

        if (feedbackTheme != null) {
            requireBinding().hint.text = feedbackTheme?.hint
        } else {
            requireBinding().hint.visibility = View.GONE
        }

        requireBinding().submitButton.setOnClickListenerWithDebounce { submitMessage() }
    }

    override fun onProgressDone(taskId: Int, task: Runnable) {
        super.onProgressDone(taskId, task)
        if (task is MessageSendTask) {
            val presult = task.result
            if (presult != null) {
                if (presult.isSuccess) {
                    // On success, an order still held in a priced or discounted state is removed.
                    // Any other case, including no order found, goes back instead.
                    val order = dataStorage.appStateHolder.orderController.findOrder(tripRefid)
                    if (order != null && order.isInState(PricedOrderState::class.java) ||
                        order != null && order.isInState(DiscountedOrderState::class.java)
                    ) {
                        dataStorage.appStateHolder.orderController.removeOrder(tripRefid)
                    } else {
                        requireActivity().onBackPressed()
                    }
                } else {
                    AlertUtils.messageDialog(presult.msg)
                        .show(parentFragmentManager, null)
                }
            } else {
                // A null result means the task gave no answer, so only a generic error is shown.
                SnackbarUtils.showSnackbarRes(requireView(), StringIds.genericError)
            }
        }
    }

    companion object {
        fun newInstance(
            refid: String,
            feedbackTheme: ParamFeedbackTheme?
        ): frmFeedbackMessage {
            val bundle = Bundle()
            bundle.putString("paramTripRefid", refid)
            if (feedbackTheme != null) {
                val mapper = ObjectMapper()
                // The theme is stored as a JSON string and read back with ObjectMapper.readValue
                // into ParamFeedbackTheme in onCreateView.
                bundle.putString("paramFeedbackTheme", mapper.writeValueAsString(feedbackTheme))
            }

            val fragment = frmFeedbackMessage()
            fragment.arguments = bundle
            return fragment
        }
    }
}
