/*
 * Base for fragments drawn over a map that the host activity owns; the host must implement the
 * map-holder interface. onViewCreated takes the map, pin icon and top container from the host and
 * shows the container. onDestroyView hides the container and the active-orders widget again. The
 * class also runs the user agreement flow. checkUserAgreement shows the agreement dialog when
 * nothing was accepted. It posts an accepted but unsent version in the background. It asks again
 * when the config carries a different version. Accepting stores an unsent acceptance and then
 * rechecks, which starts the upload.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.registration.UpdatePrefsTask
import app.res.BoolIds
import app.res.StringIds
import androidx.viewbinding.ViewBinding
import lime.taxi.key.lib.comm.ClientAgreeLicense
import lime.taxi.key.lib.dao.Settings
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig
import org.maplibre.android.maps.MapView

abstract class AbstractBaseMapFragment<BINDING : ViewBinding>(
    bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> BINDING
) : AbstractBaseComposingFragment<BINDING>(bindingInflater) {
    
    /**
     * Set in onViewCreated; reading it earlier throws.
     */
    lateinit var mapHolder: IMapHolder
    
    var actionBarHolder: IActionBarHolder? = null
        private set
    
    /**
     * Kept so a repeated check does not stack dialogs, and so onDestroyView can dismiss it.
     */
    private var dialog: AlertDialog? = null
    
    protected fun checkUserAgreement() {
        val settings= dataStorage.settings
        val userAgreementState = settings.clientAgreedLicense
        val paramRespConfig = settings.currentConfig
        if (userAgreementState == null )  {
            // empty, ask user to agree
            showUserAgreement(paramRespConfig!!)
        } else {
            // While sendingToServ stays false, every check starts another upload.
            if (!userAgreementState.sendingToServ) {
                // post this to the server
                val updateUserPref = ParamReqUpdateUserPrefs(settings.authRec)
                // Only the accepted version is sent, under the user_agreement_ver key.
                updateUserPref.userPreferencesMap["user_agreement_ver"] = userAgreementState.agreementVer
                runInBackground(UpdatePrefsTask(updateUserPref))
            } else if (userAgreementState.agreementVer != paramRespConfig.userAgreementVer) {
                // new agreement text
                showUserAgreement(paramRespConfig!!)
            }
        }
    }
    
    private fun recordAgreement() {
        val settings: Settings = dataStorage.settings
        // Stores the current config version with sendingToServ false, so the recheck that follows
        // takes the upload branch.
        settings.clientAgreedLicense = ClientAgreeLicense(false, settings.currentConfig.userAgreementVer)
        checkUserAgreement()
    }
    
    private fun showUserAgreement(paramRespConfig: ParamRespConfig) {
        if (dialog != null && dialog!!.isShowing) {
            return
        }
        val userAgreementText = paramRespConfig.userAgreementTextHtml
        // With empty text no dialog appears and nothing is recorded, so a later check will try
        // again.
        if (!TextUtils.isEmpty(userAgreementText)) {
            val text: Spanned = HtmlCompat.fromHtml(userAgreementText, 0)
            
            val s = SpannableString(text)
            Linkify.addLinks(s, Linkify.WEB_URLS)
            val textView = TextView(context)
            textView.text = s
            textView.movementMethod = LinkMovementMethod.getInstance()
            val paddingDp = 20
            val density = resources.displayMetrics.density
            // Example: at density 2.0, the 20dp padding becomes 40px on the sides and 20px on top.
            val paddingPixel = (paddingDp * density).toInt()
            textView.setPadding(
                paddingPixel,
                paddingPixel / 2,
                paddingPixel,
                0
            )
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.setTextColor(ContextCompat.getColor(requireContext(), BoolIds.agreementTextColor))
            textView.visibility = View.VISIBLE
            // Cannot be cancelled, so the user must press a button. Declining removes the first
            // listed order, or finishes the activity when there is no order.
            dialog = AlertDialog.Builder(requireActivity())
                .setTitle(StringIds.userAgreementTitle)
                .setView(textView)
                .setCancelable(false)
                .setPositiveButton(
                    StringIds.userAgreementAccept
                ) { _, _ ->
                    recordAgreement()
                }
                .setNegativeButton(
                    StringIds.userAgreementDecline
                ) { _, _ ->
                    val order =
                        dataStorage.appStateHolder.orderController.getOrderItems()
                            .firstOrNull()
                    
                    if (order != null) {
                        dataStorage.appStateHolder.orderController.removeOrder(order.orderRefId)
                    } else {
                        // Для состояния, когда нет заказ - надо закрыть приложение
                        activity?.finish()
                    }
                }
                .show()
        }
    }
    
    override fun onStop() {
        super.onStop()
        // A map screen that is leaving is hidden, so it gets no exit animation: the fragment
        // manager then destroys its view, which clears the host's views, before the next screen
        // sets them up instead of after.
        if (isRemoving) view?.visibility = View.INVISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the shared map container so the next screen finds it hidden until its own
        // onViewCreated shows it.
        flMap.visibility = View.GONE
        mapHolder.activeOrdersWidget.visibility = View.GONE
        dialog?.dismiss()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All of this runs before super.onViewCreated, so these fields are set before the order
        // state is told about this screen.
        if (activity !is IMapHolder)
            throw IllegalArgumentException("Activity not implement IMapHolder interface")
        mapHolder = (activity as IMapHolder?)!!
        // The action-bar holder is optional and stays null when the host does not implement it.
        if (activity is IActionBarHolder)
            actionBarHolder = (activity as IActionBarHolder)
        mapView = mapHolder.map
        ivCurrent = mapHolder.pinIcon
        flMap = mapHolder.topContainer
        flMap.visibility = View.VISIBLE
        mapHolder.refreshMap()
        super.onViewCreated(view, savedInstanceState)
    }

    lateinit var mapView: MapView
    lateinit var ivCurrent: ImageView
    lateinit var flMap: FrameLayout

}
