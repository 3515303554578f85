/*
 * Runs the first-launch district choice: onCreate starts a background district list load, and
 * onProgressDone routes each finished task. A list with one district goes straight to a background
 * check, a longer list opens the district picker screen, and a missing or empty list shows an
 * error. A successful check records the district in the app state holder; a failed one shows the
 * same error. Leaving by back, or by dismissing that error, resets the app state to idle and
 * finishes.
 */
package lime.taxi.key.lib.ngui

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.registration.DistrictCheckTask
import app.registration.DistrictListTask
import app.res.AttrIds2
import app.res.StringIds
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.taxiclient.webAPIv2.ParamDistrictInfo

class FirstRunActivity : AbstractBaseActivity() {
	/**
	 * Only the latest error dialog is kept here; a second error overwrites the reference, so
	 * onDestroy dismisses only that one.
	 */
	private var dialog : AlertDialog? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(AttrIds2.layoutFirstRun)
		runInBackground(DistrictListTask())
	}

	override fun onDestroy() {
		super.onDestroy()
		// Dismissing the dialog here keeps it from leaking its window once the activity is
		// destroyed; without its listener, as this is no dismissal by the user.
		dialog?.setOnDismissListener(null)
		dialog?.dismiss()
	}

	override fun onBackPressed() {
		// Resetting the state holder to idle comes before finish(), and the error dialog's
		// dismissal also ends up here.
		getStorage().appStateHolder.resetToIdle()
		finish()
	}

	/**
	 * The count decides the path: null or 0 gives the error, exactly 1 starts a DistrictCheckTask,
	 * and 2 or more opens the list. The base handler always runs last, after either branch.
	 */
	override fun onProgressDone(taskId: Int, task: Runnable) {
		if (task is DistrictListTask) {
			val districts = task.districts as List<ParamDistrictInfo>?
			if (districts == null || districts.size == 0) {
				showDistrictErrorDialog()
			} else if (districts.size == 1) {
				val district = districts[0]
				chooseDistrictAutomatically(district)
			} else {
				showDistrictList(districts)
			}
		}
		if (task is DistrictCheckTask) {
			if (task.isSuccess) {
				getStorage().appStateHolder.chooseDistrict(task.district)
			} else {
				showDistrictErrorDialog()
			}
		}
		super.onProgressDone(taskId, task)
	}

	private fun chooseDistrictAutomatically(district: ParamDistrictInfo) {
		logger.log(true, "choose district automatically districtId=" + district.getIdx())
		runInBackground(DistrictCheckTask(district))
	}

	private fun showDistrictList(districtInfoList: List<ParamDistrictInfo>) {
		logger.trace()
		startActivity(frmDistrict.createIntent(baseContext, districtInfoList))
	}

	private fun showDistrictErrorDialog() {
		dialog = AlertUtils.showAlert(this,
				getString(StringIds.districtErrorTitle),
				getString(StringIds.districtErrorMessage)) { di -> backOnDialogDismiss(this, di) }
	}

	companion object {
		/**
		 * The user's dismissal of the error dialog leaves the screen the same way the back button does.
		 */
		private fun backOnDialogDismiss(activity: FirstRunActivity, di: DialogInterface) {
			activity.onBackPressed()
		}
	}
}
