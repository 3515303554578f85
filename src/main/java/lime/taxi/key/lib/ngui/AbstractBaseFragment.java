/*
 * Base fragment with the same per-owner task and progress-dialog plumbing as the activity base,
 * plus helpers that push fragments onto the parent's back stack. onCreate restores or allocates
 * the owner id. onActivityCreated then subscribes to EventBus and adds a TaskManager listener
 * under that id. Progress dialogs live in the child fragment manager and are added and removed
 * synchronously. The started and viewDestroyed flags follow onStart/onStop and view creation and
 * destruction, so subclasses can tell whether the fragment is visible and has a view.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.EventTracker;

import de.greenrobot.event.EventBus;
import app.format.TimeFormats;
import app.geo.CrashLogger;
import app.registration.TaskManager;
import app.res.AttrIds;
import app.res.DrawableIds;
import app.res.StringIds;
import app.session.TaxiSessionManager;

public abstract class AbstractBaseFragment extends Fragment {

    protected CrashLogger logger = CrashLogger.getInstance();
    private boolean started = false;

    private boolean viewDestroyed = false;
    /**
     * Starts true, is cleared in onActivityCreated and set again in onDestroy.
     */
    private boolean detached = true;
    protected int ownerId = 0;

    /**
     * Both this and formatters are read from the session singleton when the fragment is
     * constructed.
     */
    protected EventTracker tracker = getDataStorage().getOrderPriceManager();

    protected TaxiSessionManager getDataStorage() { return TaxiSessionManager.getInstance(); }

    protected TimeFormats formatters = getDataStorage().getSettings().getFormatters();

    protected void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
        v.requestFocus();
    }

    protected void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Removes the dialog immediately and tolerates saved state, so a task callback may call it
     * even after onSaveInstanceState.
     */
    protected void dismissProgress(int taskid) {
        String tag = progressTag(taskid);
        Fragment frag = getChildFragmentManager().findFragmentByTag(tag);
        if (frag == null) return;
        getChildFragmentManager().beginTransaction()
                .remove(frag)
                .commitNowAllowingStateLoss();
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Example: owner 3 and task 7 give "progress_frgmnt_3_7".
     */
    private String progressTag(int taskid) {
        return "progress_frgmnt_" + ownerId + "_" + taskid;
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
        // The synchronous add below means a dialog added by an earlier call is found here at once,
        // so a duplicate is skipped.
        if (getChildFragmentManager().findFragmentByTag(tag) != null) return;
        // The default text comes from the application rather than the activity, so no attached
        // activity is needed here.
        ProgressDialogFragment fragment = ProgressDialogFragment.newInstance(progressMessage == null ?
                ClientApplication.getInstance().getString(StringIds.progress_message) : progressMessage);
        getChildFragmentManager().beginTransaction()
                .add(fragment, tag)
                .commitNowAllowingStateLoss();
    }

    public boolean isProgressCancelable()
    {
        return false;
    }

    protected void onProgressDone(int taskId, Runnable resumeRunnable) {

    }

    /**
     * Dismisses the task's dialog first, then calls the onProgressDone hook.
     */
    private TaskManager.ResultListener progressListener = new TaskManager.ResultListener() {
        @Override
        public void onResult(int taskId, Runnable resumeRunnable) {
            dismissProgress(taskId);
            onProgressDone(taskId, resumeRunnable);
        }
    };

    /**
     * Registers for events and task results. onDestroyView undoes both, so these two places must stay in step.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logger.logInfo(getClass().getSimpleName() + " onActivityCreated ");
        detached = false;

        EventBus.getDefault().register(this);
        TaskManager.getInstance().addListener(ownerId, progressListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        logger.logInfo(getClass().getSimpleName() + " onCreate");
        super.onCreate(savedInstanceState);
        // The id is restored here, before onActivityCreated adds the listener, so results of tasks
        // from the previous instance are routed to this fragment. Zero means nothing was saved, so
        // a new id is taken.
        if (savedInstanceState != null) {
            ownerId = savedInstanceState.getInt("owner_id", 0);
        }

        if (ownerId == 0) {
            ownerId = TaskManager.getInstance().nextOwnerId();
        }

        // Lets the fragment add items to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy()
    {
        detached = true;
        logger.logInfo(getClass().getSimpleName() + " onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Set before unregistering, so isViewDestroyed reports true until a new view is created.
        viewDestroyed = true;

        logger.logInfo(getClass().getSimpleName() + " onDestroyView");

        EventBus.getDefault().unregister(this);

        TaskManager.getInstance().removeListener(ownerId);
    }

    @Override
    public void onPause() {
        logger.logInfo(getClass().getSimpleName() + " onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        logger.logInfo(getClass().getSimpleName() + " onResume");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        logger.logInfo(getClass().getSimpleName() + " onSaveInstanceState ");
        if (outState != null) {
            outState.putInt("owner_id", ownerId);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Gives the EventBus registration in onActivityCreated a handler method, which greenrobot
     * EventBus requires of every subscriber.
     */
    public void onEvent(AbstractBaseFragment event) {
        // ignore
    }

    @Override
    public void onStart() {
        // Set before super.onStart and cleared in onStop, so isStarted reports true from onStart
        // through onStop.
        started = true;
        logger.logInfo(getClass().getSimpleName() + " onStart");
        super.onStart();
        tracker.reportScreenView(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        started = false;
        logger.logInfo(getClass().getSimpleName() + " onStop");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Cleared here and set again in onDestroyView, so isViewDestroyed follows whether a view
        // currently exists. It reads false before the first view is made.
        viewDestroyed = false;
    }

    /**
     * Pushes the fragment into contentContainer with animations and an unnamed back-stack entry.
     */
    protected int addFragment(Fragment fragment) {
        return addFragmentToStack(fragment, null, true);
    }

    /**
     * Uses replace, which removes the fragment currently in contentContainer. commit is
     * asynchronous and returns the back-stack entry id, because addToBackStack was called.
     */
    protected int addFragmentToStack(Fragment fragment, String tag, boolean animated) {
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        if (animated) {
            transaction.setCustomAnimations(AttrIds.enter, AttrIds.exit, AttrIds.pop_enter, AttrIds.pop_exit);
        }
        transaction.replace(DrawableIds.contentContainer, fragment);
        transaction.addToBackStack(tag);
        return transaction.commit();
    }

    protected void popBackStack() {
        getParentFragmentManager().popBackStack();
    }

    /**
     * Goes through replaceFragmentWithTag, which adds rather than replaces, so the current
     * fragment stays under the new one. The back-stack entry is named "added".
     */
    protected int replaceFragment(Fragment fragment) {
        return replaceFragmentWithTag(fragment, "added", true);
    }

    /**
     * Popping this entry removes the added fragment and leaves the one beneath showing.
     */
    protected int replaceFragmentWithTag(Fragment fragment, String tag, boolean animated) {
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        if (animated) {
            transaction.setCustomAnimations(AttrIds.enter, AttrIds.exit, AttrIds.pop_enter, AttrIds.pop_exit);
        }
        transaction.add(DrawableIds.contentContainer, fragment);
        transaction.addToBackStack(tag);
        return transaction.commit();
    }
}
