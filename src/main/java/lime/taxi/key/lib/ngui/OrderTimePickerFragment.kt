/*
 * Picks a date and then a time in one dialog that reuses the same confirm button for both steps.
 * The working Calendar is read lazily from the argument millis and changed in place as each step
 * is confirmed. The date picker is limited to 14 days ahead, and each time change and the final
 * confirm are checked against the window from now to 15 days ahead, with a snackbar on failure. A
 * valid result is sent as millis to the target fragment's onActivityResult.
 */
package lime.taxi.key.lib.ngui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.PickersBinding
import app.res.StringIds
import java.util.Calendar
import java.util.Date
import lime.taxi.key.lib.ngui.utils.SnackbarUtils

class OrderTimePickerFragment : DialogFragment() {


	/**
	 * The positive button gets no listener here; setupDialog replaces it once the dialog is shown,
	 * since AlertDialog buttons exist only after show.
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val layoutInflater: LayoutInflater = requireActivity().layoutInflater
		val binding = PickersBinding.inflate(layoutInflater, null, false)

		val dialog = AlertDialog.Builder(requireActivity())
				.setView(binding.root)
				.setPositiveButton(resources.getString(StringIds.ok), null)
				.setNegativeButton(resources.getString(StringIds.cancel), null)
				.create()
		dialog.setOnShowListener { di -> setupDialog(this, binding, dialog, di) }

		return dialog
	}

	/**
	 * Lazy, so the arguments are read on first use after the fragment is attached. Both steps
	 * write into this one instance.
	 */
	private val calendar: Calendar by lazy { Calendar.getInstance().also { it.time = Date(requireArguments().getLong(ARG_SELECTED_DATE)) } }

	/**
	 * hour and minute exist from API 23; older devices use currentHour and currentMinute. The
	 * three helpers below follow the same split.
	 */
	private fun getHourOf(timePicker: TimePicker): Int {
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) timePicker.hour else timePicker.currentHour
	}

	private fun getMinuteOf(timePicker: TimePicker): Int {
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) timePicker.minute else timePicker.currentMinute
	}

	private fun setHourOf(timePicker: TimePicker, value: Int) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			timePicker.hour = value
		} else {
			timePicker.currentHour = Integer.valueOf(value)
		}
	}

	private fun setMinuteOf(timePicker: TimePicker, value: Int) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			timePicker.minute = value
		} else {
			timePicker.currentMinute = Integer.valueOf(value)
		}
	}

	/**
	 * Allows dates from now to now plus 14 days; opened at 10:00 on day D, the last allowed moment
	 * is 10:00 on day D+14.
	 */
	private fun initPickers(binding: PickersBinding) {
		val minCalendar = Calendar.getInstance()
		val minDate = minCalendar.timeInMillis
		minCalendar.add(Calendar.DAY_OF_MONTH, 14)
		val maxDate = minCalendar.timeInMillis
		binding.datePicker.minDate = minDate
		binding.datePicker.maxDate = maxDate

		binding.timePicker.setOnTimeChangedListener { TimePicker, hourOfDay, minute -> onTimeChanged(this, binding, TimePicker, hourOfDay, minute) }
	}

	/**
	 * Returns false for any time before now or not before now plus 15 days; a time exactly 15 days
	 * ahead fails because after() is false for equal instants.
	 */
	private fun validateChosenTime(binding: PickersBinding, choosedTime: Date): Boolean {
		if (Calendar.getInstance().time.after(choosedTime)) {
			SnackbarUtils.showSnackbarById(binding.timePicker, StringIds.timeInPast)
			return false
		}
		val fifteenDaysLater = Calendar.getInstance()
		fifteenDaysLater.add(Calendar.DAY_OF_MONTH, 15)
		if (!fifteenDaysLater.getTime().after(choosedTime)) {
			SnackbarUtils.showSnackbarById(binding.timePicker, StringIds.timeTooSoon)
			return false
		}
		return true
	}

	companion object {

		/**
		 * A null date falls back to the current time.
		 */
		fun newInstance(selectetDate: Date?): OrderTimePickerFragment {
			return OrderTimePickerFragment()
					.also {  it.setArguments(Bundle().also { it.putLong(ARG_SELECTED_DATE, selectetDate?.time ?: Date().time) }) }
		}

		/**
		 * Runs on show: it fixes the picker range, loads the stored date and time, and switches
		 * the clock to 24-hour mode.
		 */
		private fun setupDialog(fragment: OrderTimePickerFragment, binding: PickersBinding, dialog: AlertDialog, di: DialogInterface) {
			fragment.initPickers(binding)
			binding.datePicker.updateDate(
					fragment.calendar.get(Calendar.YEAR),
					fragment.calendar.get(Calendar.MONTH),
					fragment.calendar.get(Calendar.DAY_OF_MONTH))

			val timePicker = binding.timePicker
			timePicker.setIs24HourView(true)
			fragment.setHourOf(timePicker, fragment.calendar.get(Calendar.HOUR_OF_DAY))
			fragment.setMinuteOf(timePicker, fragment.calendar.get(Calendar.MINUTE))

			// Replace the positive button's click handler so the dialog stays open until the input is valid.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { view -> onConfirmClicked(binding, fragment, dialog, view) }
		}

		/**
		 * The first press, while the time picker is hidden, copies the date into the calendar and
		 * swaps to the time picker. The second press copies hour and minute and validates; on
		 * failure it returns and the dialog stays open. Without a target fragment, a valid press
		 * still dismisses with no result.
		 */
		private fun onConfirmClicked(binding: PickersBinding, fragment: OrderTimePickerFragment, dialog: AlertDialog, view: View) {
			if (binding.timePicker.visibility == View.GONE) {
				binding.datePicker.visibility = View.GONE
				binding.timePicker.visibility = View.VISIBLE
				fragment.calendar.set(Calendar.YEAR, binding.datePicker.year)
				fragment.calendar.set(Calendar.MONTH, binding.datePicker.month)
				fragment.calendar.set(Calendar.DAY_OF_MONTH, binding.datePicker.dayOfMonth)
			} else {
				fragment.calendar.set(Calendar.HOUR_OF_DAY, fragment.getHourOf(binding.timePicker))
				fragment.calendar.set(Calendar.MINUTE, fragment.getMinuteOf(binding.timePicker))

				if (!fragment.validateChosenTime(binding, fragment.calendar.getTime())) {
					return
				}

				fragment.targetFragment?.let { targetFragment ->
					val requestCode: Int = fragment.targetRequestCode
					val data = Intent()
					data.putExtra(RESULT_SELECTED_DATE, fragment.calendar.getTime().getTime())
					targetFragment.onActivityResult(requestCode, Activity.RESULT_OK, data)
				}
				dialog.dismiss()
			}
		}

		/**
		 * Checks the live selection against the stored date only to show a snackbar; the result is
		 * ignored and the stored calendar is left unchanged.
		 */
		private fun onTimeChanged(fragment: OrderTimePickerFragment, binding: PickersBinding, TimePicker: TimePicker?, hourOfDay: Int, minute: Int) {
			val calendar = Calendar.getInstance().also {
					it.set(
							fragment.calendar.get(Calendar.YEAR),
							fragment.calendar.get(Calendar.MONTH),
							fragment.calendar.get(Calendar.DAY_OF_MONTH),
							hourOfDay,
							minute)
			}

			fragment.validateChosenTime(binding, calendar.getTime())
		}

		private const val ARG_SELECTED_DATE = "arg_selected_date"
		const val RESULT_SELECTED_DATE = "result_selected_date"
	}

}
