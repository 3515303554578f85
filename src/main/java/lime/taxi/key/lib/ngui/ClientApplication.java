package lime.taxi.key.lib.ngui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

import app.order.OrderManager;
import app.session.TaxiSessionManager;

import lime.taxi.key.lib.dao.Settings;

import org.maplibre.android.MapLibre;

import app.geo.CrashLogger;
import app.geo.NotificationHelper;

public class ClientApplication extends Application {

    /**
     * Assigned in the constructor, so it is set as soon as the process has created the application
     * object; only the last constructed instance is kept.
     */
    private static ClientApplication instance;

    private CrashLogger analytics;

    private Long backgroundTimeMillis;
    /**
     * Foreground entries minus background exits; above zero means the app is visible.
     * onEnterForeground and onEnterBackground must be called in pairs to keep it balanced.
     */
    private long foregroundCount = 0;

    public ClientApplication() {
        super();
        instance = this;

        EventBus.builder()
                .logNoSubscriberMessages(false)
                .installDefaultEventBus();
        // The map screens share the host's views: a screen's view is torn down before the next
        // screen's is made (the new state manager makes the next one's first).
        FragmentManager.enableNewStateManager(false);
    }

    /**
     * Сбрасывает состояние сессии, если приложение простаивало дольше таймаута
     */
    private void checkSessionTimeout() {
        TaxiSessionManager appState = TaxiSessionManager.getInstance();
        // Null until the first background exit, so the first foreground entry never resets the
        // session.
        if (backgroundTimeMillis == null) return;
        long idleMillis = System.currentTimeMillis() - backgroundTimeMillis;
        // The session is reset only when it is idle (composing an order) and the time since the
        // last background exit exceeds the timeout.
        if (appState.getAppStateHolder().getCurrentState() instanceof OrderManager &&
                appState.getAppStateHolder().orderController.isCurrentOrder() &&
                idleMillis > Settings.TIMEOUT_USERINACTIVITY_RECREATE_RECREATE_COMPOSING_DATA) {
            appState.getAppStateHolder().orderController.createNewOrder();
        }
    }

    public void recordBackgroundTime() {
        backgroundTimeMillis = System.currentTimeMillis();
    }

    public static ClientApplication getInstance() {
        return instance;
    }

    public static String getProcessName() {
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            // Using reflection since ActivityThread is an internal API
            try {
                @SuppressLint("PrivateApi")
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method getProcessName = activityThread.getDeclaredMethod("currentProcessName", (Class<?>[]) null);
                processName = (String) getProcessName.invoke(null);
            } catch (Exception ignored) {
            }
        }
        // Empty when the name is unavailable or reflection fails; onCreate treats an empty name as
        // not the main process.
        return processName == null ? "" : processName;
    }

    public boolean isInForeground() {
        return foregroundCount > 0;
    }

    public void onEnterForeground() {
        // Only the transition from zero logs and checks the timeout; nested entries only count.
        if (foregroundCount == 0) {
            analytics.logInfo("Application In Foreground now");
            checkSessionTimeout();
        }

        foregroundCount++;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Check if current process is Main process
        if (!getProcessName().isEmpty() && !getProcessName().contains(":")) {
            // Processes named with a ':' suffix skip all setup. analytics is assigned only here,
            // so the foreground and background callbacks need the main process.
            analytics = CrashLogger.getInstance();

            // initialize dependencies
            TaxiSessionManager taxiSessionManager = TaxiSessionManager.getInstance();
            taxiSessionManager.initialize(this);

            NotificationHelper.createChannels(this);

            MapLibre.getInstance(this);

            Log.i("OnCreate in process", getProcessName());
        }
    }

    public void onEnterBackground() {
        foregroundCount--;
        // Only the last exit logs, but the time is recorded on every exit, so the timeout counts
        // from the most recent one.
        if (foregroundCount == 0) {
            analytics.logInfo("Application In Background now");
        }

        recordBackgroundTime();
    }
}
