/*
 * Wraps Android runtime permission checks and requests in a singleton created on first use. It can
 * also open this app's page in system settings. The request methods do nothing below API 23 (M),
 * where permissions are granted at install time.
 */
package lime.taxi.key.lib.ngui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import lime.taxi.key.lib.ngui.AbstractBaseFragment;
import lime.taxi.key.lib.ngui.ClientApplication;

public class RuntimePermissionUtils {
    private static RuntimePermissionUtils instance;

    public static RuntimePermissionUtils getInstance() {
        if (instance == null) {
            instance = new RuntimePermissionUtils();
        }
        return instance;
    }

    /**
     * The application context is used only to build the package URI for the settings screen;
     * isGranted uses the caller's context instead.
     */
    private Context context = ClientApplication.getInstance().getApplicationContext();

    public boolean isGranted(Context context, String permission) {
        int res = ContextCompat.checkSelfPermission(context, permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    public void openAppSettings(AbstractBaseFragment fragment, int requestCode) {
        // The result returns to the fragment's onActivityResult with the given requestCode.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        fragment.startActivityForResult(intent, requestCode);
    }

    public void requestPermission(Activity activity, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The answer arrives in the activity's onRequestPermissionsResult with this requestCode.
        activity.requestPermissions(new String[]{permission}, requestCode);
    }

    public void requestFragmentPermission(AbstractBaseFragment fragment, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return;
        }
        // Requesting through the fragment routes the answer to the fragment's own
        // onRequestPermissionsResult instead of the activity's.
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

}
