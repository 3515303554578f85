/*
 * Asks the user to choose a district from a list that arrives as JSON in the launch intent.
 * createIntent serializes the list with a lazily built Jackson mapper, and onCreate reads it back;
 * a list of one district is chosen at once without showing options. When fine location is granted,
 * onResume and the permission callback refresh location and start a DistrictPoller. Its result,
 * reported in onProgressDone, checks and bolds the matching district. Choosing runs
 * DistrictCheckTask with the form disabled; on success the district goes to the app state, and on
 * failure the form is re-enabled and a toast is shown.
 */
package lime.taxi.key.lib.ngui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import app.binding.ScrollFormBinding as FrmdistrictBinding
import lime.taxi.key.lib.ngui.utils.RuntimePermissionUtils
import lime.taxi.key.lib.ngui.utils.ToastUtils
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.taxiclient.webAPIv2.ParamDistrictInfo
import app.res.AttrIds2
import app.res.BoolIds
import app.res.DrawableIds
import app.res.StringIds
import app.registration.DistrictCheckTask
import app.registration.DistrictPoller
import app.geo.setEnabledRecursive

class frmDistrict : AbstractBaseActivityKt<FrmdistrictBinding>(FrmdistrictBinding::inflate) {

    /**
     * Filled in onCreate from the intent extra; every later method assumes it is set.
     */
    private lateinit var districtInfoList: List<ParamDistrictInfo>

    private fun hasPermission(permissionName: String): Boolean {
        return RuntimePermissionUtils.getInstance().isGranted(this, permissionName)
    }

    private fun selectDistrict(district: ParamDistrictInfo) {
        logger.log(true, "choose districtid=${district.idx}")
        setLoading(true)
        runInBackground(DistrictCheckTask(district))
    }

    private fun requestPermission(permissionName: String, requestCode: Int) {
        RuntimePermissionUtils.getInstance().requestPermission(this, permissionName, requestCode)
    }

    /**
     * While waiting, the progress bar shows and every view in the container is disabled, so no
     * second choice can start; INVISIBLE keeps the bar's layout space.
     */
    private fun setLoading(isWaiting: Boolean) {
        if (isWaiting) {
            requireBinding().progressBar.visibility = View.VISIBLE
            val llContainer = requireBinding().llContainer
            llContainer.setEnabledRecursive(false)
        } else {
            requireBinding().progressBar.visibility = View.INVISIBLE
            val llContainer = requireBinding().llContainer
            llContainer.setEnabledRecursive(true)
        }
    }

    private fun populateDistricts(definedDistrict: ParamDistrictInfo?): Boolean {
        // With exactly one district it is selected at once and no radio list is built; that is the
        // only case that returns true.
        if (districtInfoList.size == 1) {
            selectDistrict(districtInfoList[0])
            return true
        }

        // The list is rebuilt from scratch on each call, so a poller result replaces the earlier
        // buttons instead of adding to them.
        requireBinding().radioGroup.removeAllViews()
        requireBinding().radioGroup.clearCheck()

        districtInfoList.asIterable().forEach {
            val radioButton = layoutInflater.inflate(AttrIds2.districtRadioButton, requireBinding().radioGroup, false) as RadioButton
            radioButton.text = it.name
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // The tag holds the district, so onConfirmClicked can recover it from the checked
            // button.
            radioButton.tag = it
            if (definedDistrict != null && it.idx == definedDistrict.idx) {
                radioButton.setTypeface(null, Typeface.BOLD)
                radioButton.isChecked = true
            }
            requireBinding().radioGroup.addView(radioButton)
            // The button is checked before it is added; calling check on the group after addView
            // keeps the group's checked id in step.
            if (radioButton.isChecked) {
                requireBinding().radioGroup.check(radioButton.id)
            }
        }
        return false
    }

    private fun updateLocation() {
        val locationManager = ClientApplication.getInstance().getSystemService(LOCATION_SERVICE) as LocationManager

        var lastKnownLocation: Location? = null
        // Both providers get continuous updates with no time or distance limit; a GPS last fix,
        // when present, replaces the network one.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, storage.locationListener)
            lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        }

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, storage.locationListener)
            val gpsLocation: Location? = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            if (gpsLocation != null) {
                lastKnownLocation = gpsLocation
            }
        }

        // Receives null when neither provider has a last fix.
        storage.updateLastKnownLocation(lastKnownLocation)
    }

    fun onConfirmClicked() {

        val radioGroup = requireBinding().radioGroup
        // RadioGroup reports -1 when no button is checked.
        if (radioGroup.checkedRadioButtonId != -1) {
            // get selected radio button from radio group
            val selectedId: Int = radioGroup.checkedRadioButtonId

            // find the radiobutton by returned id
            val radioButton: RadioButton = radioGroup.findViewById<View>(selectedId) as RadioButton

            val district: ParamDistrictInfo = radioButton.tag as ParamDistrictInfo

            selectDistrict(district)
        } else {
            ToastUtils.showShortToast(this, getString(StringIds.districtNotSelected))
        }
    }

    override fun onBackPressed() {
        // Leaving with back resets the app state to idle before the activity closes.
        storage.appStateHolder.resetToIdle()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(applicationContext, BoolIds.statusBarColor)

        // The "district_list" extra must be present; without it the non-null assertion throws.
        districtInfoList = mapper.readValue(
            intent.extras!!.getString("district_list"),
            object : TypeReference<List<ParamDistrictInfo>>() {}
        )

        val btnConfirm = findViewById<View>(DrawableIds.btnConfirm)!!
        btnConfirm.setOnClickListenerWithDebounce { onConfirmClicked() }

        requireBinding().radioGroup.removeAllViews()
        requireBinding().radioGroup.clearCheck()

        // Request code 201 matches the branch in onRequestPermissionsResult.
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 201)
        }
        // Called with no defined district; a single-entry list is selected here at once.
        this.populateDistricts(null)

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            201 -> {
                // An empty result array means the request was interrupted, so it counts as not
                // granted.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateLocation()
                    if (districtInfoList.isNotEmpty()) {
                        val poller = DistrictPoller()
                        runInBackground(poller)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            updateLocation()
            if (districtInfoList.isNotEmpty()) {
                val poller = DistrictPoller(districtInfoList)
                runInBackground(poller)
            }
        }
    }

    override fun onProgressDone(taskId: Int, task: Runnable) {
        if (task is DistrictPoller) {
            val district = task.district
            // A poller that found no district leaves the current list and its selection unchanged.
            if (district != null) {
                populateDistricts(district)
            }
        }

        if (task is DistrictCheckTask) {
            // On success the form stays disabled, because the app state takes over from here.
            if (task.isSuccess) {
                storage.appStateHolder.chooseDistrict(task.district)
            } else {
                setLoading(false)
                ToastUtils.showLongToastRes(this, StringIds.districtCheckFailed)
            }
        }

        super.onProgressDone(taskId, task)
    }

    companion object {
        /**
         * The mapper is built once on first use and shared by createIntent and onCreate.
         */
        private val objectMapper = lazy {
            val mapper = ObjectMapper()
            mapper.registerModule(KotlinModule.Builder().build())
            mapper
        }

        private val mapper: ObjectMapper
            get() = objectMapper.value

        fun createIntent(context: Context, districtInfoList: List<ParamDistrictInfo>): Intent {
            val intent = Intent(context, frmDistrict::class.java)
            intent.putExtra("autoSelectIfOne", true)
            intent.putExtra("district_list", mapper.writeValueAsString(districtInfoList))
            return intent
        }
    }

}
