/*
 * Shows a splash layout and, after one second, opens the order screen for the current order and
 * closes itself. An instance that is not the task's root activity closes at once instead. onPause
 * cancels the pending navigation, and each resume posts it again.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.res.AttrIds2;

public class frmTop extends AbstractBaseActivity {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void navigateToMain() {
        getStorage().openOrderScreen(getStorage().getCurrentOrderRefId(), false);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AttrIds2.splashLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isTaskRoot()) {
            finish();
            return;
        }

        mainHandler.postDelayed(this::navigateToMain, 1000);
    }

    @Override
    protected void onPause() {
        mainHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }
}
