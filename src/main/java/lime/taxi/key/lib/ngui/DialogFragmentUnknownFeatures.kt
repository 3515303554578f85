/*
 * Warning dialog listing the features that getUnknownFeaturesList reports against the current
 * estimate's feature list, and offering to remove them. The caller sets a ClickRemove listener and
 * the create-order mode through the setters before showing it. Confirming strips those features
 * via removeUnknownFeaturesSaved and passes the stored mode back to the listener, while cancel
 * just closes the dialog.
 */
package lime.taxi.key.lib.ngui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import app.session.TaxiSessionManager

import lime.taxi.key.lib.R
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoCheckOrder

class DialogFragmentUnknownFeatures : DialogFragment() {

    private var removeListener: ClickRemove? = null

    private var createOrderMode: Boolean = false

    @Suppress("UNUSED_PARAMETER")
    private fun removeUnknownFeatures(orderData: ComposingOrderData, order: ParamEstimCostInfoCheckOrder?, fragment: DialogFragmentUnknownFeatures, di: DialogInterface, i: Int) {
        // With no estimate an empty list is passed, and the listener is still called with the
        // mode.
        val list = order?.featureInfoList ?: emptyList()
        orderData.removeUnknownFeaturesSaved(list)
        // The mode is read from the fragment passed in, which is this dialog at the only call
        // site.
        removeListener?.onRemove(fragment.createOrderMode)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCancelClicked(di: DialogInterface, i: Int) {
    }

    fun setRemoveListener(removeListener: ClickRemove) {
        this.removeListener = removeListener
    }

    fun setCreateOrderMode(createOrderMode: Boolean) {
        this.createOrderMode = createOrderMode
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val data = TaxiSessionManager.getInstance().appStateHolder.composingOrderData
        val order: ParamEstimCostInfoCheckOrder? = TaxiSessionManager.getInstance().appStateHolder.getEstimateCostInfo()
        val unknownList = data.getUnknownFeaturesList(order?.featureInfoList)
        val unknownListString = StringBuilder()

        for (fl in unknownList!!) {
            // Each name goes through the hint_requires_service__ template, and entries are joined
            // with a comma and a space, so two features give first, second.
            unknownListString.append(getString(R.string.hint_requires_service__, fl.name))
            if (fl != unknownList.last()) unknownListString.append(", ")

        }

        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_warning)
            .setMessage(getString(R.string.hint_tariff_recommend_remove__message_format, unknownListString, order?.optionname
                ?: ""))
            .setPositiveButton(R.string.remove) { di, i -> removeUnknownFeatures(data, order, this, di, i) }
            .setNegativeButton(R.string.cancel) { di, i -> onCancelClicked(di, i) }
            .create()

    }


    /**
     * Callback for the positive button; modeCreateOrder echoes the value stored by
     * setCreateOrderMode.
     */
    interface ClickRemove {
        fun onRemove(modeCreateOrder: Boolean)
    }
}
