/*
 * Base activity that gives each screen an owner id for background tasks, shows and removes a
 * tagged progress dialog for each task, and logs lifecycle steps. onCreate restores or allocates
 * the owner id, registers a result listener with TaskManager under it and subscribes to EventBus;
 * onDestroy undoes both. When a task started through runWithProgressDialog reports back, the
 * listener removes that task's dialog and then calls onProgressDone for subclasses. Start and stop
 * also tell the application about foreground and background moves. Pause, resume and start feed
 * the event tracker, except in frmRedirect and frmRegister.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import analytics.EventTracker;

import de.greenrobot.event.EventBus;
import app.geo.CrashLogger;
import app.registration.TaskManager;
import app.res.StringIds;
import app.session.TaxiSessionManager;

public abstract class AbstractBaseActivity extends AppCompatActivity {

    protected CrashLogger logger = CrashLogger.getInstance();
    private boolean destroyed = false;

    protected int ownerId = 0;

    protected TaxiSessionManager getStorage() { return TaxiSessionManager.getInstance();}
    /**
     * Read from the session singleton when the activity is constructed, before onCreate runs.
     */
    protected EventTracker tracker = getStorage().getOrderPriceManager();

    protected void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
        v.requestFocus();
    }

    protected void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    /**
     * Finds the dialog by the same owner-and-task tag that showProgressDialog used, and does
     * nothing if it is already gone. commit schedules the removal on the main thread rather than
     * running it at once.
     */
    protected void dismissProgress(int taskid) {
        String tag = progressTag(taskid);
        Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
        if (frag == null) return;
        getSupportFragmentManager().beginTransaction()
                .remove(frag)
                .commit();
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    /**
     * Example: owner 3 and task 7 give "progress_3_7", so activities with different owner ids get
     * different tags for the same task id.
     */
    private String progressTag(int taskid) {
        return "progress_" + ownerId + "_" + taskid;
    }

    protected int runWithProgress(Runnable command) {
        return runWithProgressDialog(command, null);
    }

    protected int runInBackground(Runnable command) {
        int taskId = TaskManager.getInstance().submit(ownerId, command);
        return taskId;
    }
    protected int runWithProgressDialog(Runnable command, String progressMessage) {
        int taskId = TaskManager.getInstance().submit(ownerId, command);
        showProgressDialog(taskId, progressMessage);
        return taskId;
    }

    protected void showProgressDialog(int taskId, String progressMessage)
    {
        String tag = progressTag(taskId);
        // Returns early if a dialog for this task is already present, so repeated calls do not
        // stack dialogs.
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) return;
        // A null message falls back to the shared progress_message string.
        ProgressDialogFragment fragment = ProgressDialogFragment.newInstance(progressMessage == null ? getString(StringIds.progress_message) : progressMessage);
        fragment.show(getSupportFragmentManager(), tag);
    }

    protected void onProgressDone(int taskId, Runnable resumeRunnable) {

    }

    /**
     * Dismisses the task's dialog first, then hands the result to the onProgressDone hook.
     */
    private TaskManager.ResultListener progressListener = new TaskManager.ResultListener() {
        @Override
        public void onResult(int taskId, Runnable resumeRunnable) {
            dismissProgress(taskId);
            onProgressDone(taskId, resumeRunnable);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        logger.logInfo(getClass().getSimpleName() + " onCreate");
        // Restoring the saved id after recreation lets results of tasks submitted before it reach
        // this activity's new listener. Only a missing or zero id gets a fresh one.
        if (savedInstanceState != null) {
            ownerId = savedInstanceState.getInt("owner_id", 0);
        }
        if (ownerId == 0) {
            ownerId = TaskManager.getInstance().nextOwnerId();
        }
        TaskManager.getInstance().addListener(ownerId, progressListener);
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        logger.logInfo(getClass().getSimpleName() + " onDestroy");
        TaskManager.getInstance().removeListener(ownerId);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Gives the register call in onCreate a handler method, which greenrobot EventBus requires of
     * every subscriber.
     */
    public void onEvent(AbstractBaseActivity event) {
        // ignore
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        logger.logInfo(getClass().getSimpleName() + " onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause()
    {
        logger.logInfo(getClass().getSimpleName() + " onPause");

        if (!(this instanceof frmRedirect) && !(this instanceof frmRegister))
            tracker.onPause(this);

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        logger.logInfo(getClass().getSimpleName() + " onResume");

        if (!(this instanceof frmRedirect) && !(this instanceof frmRegister))
            tracker.onResume(this);

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        // Saving the owner id is what lets onCreate reuse it after recreation.
        outState.putInt("owner_id", ownerId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart()
    {
        logger.logInfo(getClass().getSimpleName() + " onStart");
        super.onStart();

        // Runs after super.onStart. onStop reports the matching background move after
        // super.onStop.
        ClientApplication.getInstance().onEnterForeground();
        if (!(this instanceof frmRedirect) && !(this instanceof frmRegister))
            tracker.reportScreenView(getClass().getSimpleName());
    }

    @Override
    protected void onStop()
    {
        logger.logInfo(getClass().getSimpleName() + " onStop");
        super.onStop();

        ClientApplication.getInstance().onEnterBackground();
    }
}
