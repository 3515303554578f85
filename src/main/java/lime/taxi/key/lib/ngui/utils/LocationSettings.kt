/*
 * Asks the Play services settings client whether the device's location settings satisfy one
 * high-accuracy request. When they do not and the failure is resolvable, it launches the system
 * resolution screen. It launches through the fragment when one was given, so the result reaches
 * that fragment, and otherwise through the activity. Nothing is checked while fine location
 * permission is missing. Results come back under request code 1000 and are handled elsewhere.
 */
package lime.taxi.key.lib.ngui.utils

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.IntentSender
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

class LocationSettings(
    private val activity: Activity,
    private val fragment: Fragment?
) {

    private var settingsRequest: LocationSettingsRequest? = null

    fun checkAndResolve() {
        if (!hasPermission(ACCESS_FINE_LOCATION)) return

        val taskResult = LocationServices
            .getSettingsClient(activity)
            .checkLocationSettings(buildRequest())

        taskResult.addOnFailureListener(activity) { exception ->
            handleResolvableException(exception)
        }
    }

    private fun hasPermission(permissionName: String): Boolean {
        return RuntimePermissionUtils.getInstance().isGranted(activity, permissionName)
    }

    /**
     * The request is built on the first call, cached in settingsRequest and reused on every later
     * call.
     */
    private fun buildRequest() =
        settingsRequest ?: LocationSettingsRequest.Builder().addLocationRequest(
            LocationRequest.create().apply { priority = LocationRequest.PRIORITY_HIGH_ACCURACY }
        ).apply { setAlwaysShow(true) }.build().also { settingsRequest = it }

    private fun handleResolvableException(exception: Exception) {
        // Non-resolvable failures are dropped without any feedback.
        if (exception !is ResolvableApiException) return
        try {
            val fragment = fragment ?: run {
                exception.startResolutionForResult(activity, REQUEST_CODE)
                return
            }
            val intentSender = exception.resolution.intentSender
            // The zero flags and null fill-in intent and options launch the resolution intent as
            // is, with the result delivered to the fragment under REQUEST_CODE.
            fragment.startIntentSenderForResult(intentSender, REQUEST_CODE, null, 0, 0, 0, null)
        } catch (ignored: IntentSender.SendIntentException) {
            // the settings dialog could not be shown; nothing else to do
        }
    }

    companion object {
        private const val REQUEST_CODE = 1000
    }
}
