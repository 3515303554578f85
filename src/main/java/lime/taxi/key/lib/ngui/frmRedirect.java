/*
 * Hosts the main map screen: a drawer menu, a map view, a content container whose fragment follows
 * the order state machine, and a coupon or bonus bar. On create, start and new intents,
 * redirectToForm asks the ApplicationManager for a StateUiResult and then either finishes, starts
 * another activity, or swaps the fragment under the "top" back stack entry; lastResult keeps the
 * same result from being applied twice. Drawer items open fragments through replaceFragment or
 * showInContent. Every back stack change, drawer open or close, and config or composing event
 * calls refreshUi, which re-derives the menu rows from the current config. The map view's
 * lifecycle calls are forwarded from the matching activity callbacks, and two main-thread handlers
 * drive a network-visibility poll and the coupon bubble timeout.
 */
package lime.taxi.key.lib.ngui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.binding.MapDrawerBinding;
import app.binding.SummaryBinding;
import app.core.OrderStateMachine;
import app.format.TimeFormats;
import app.geo.CrashLogger;
import app.geo.MapUtils;
import app.order.ActiveOrderInfo;
import app.order.AppState;
import app.order.ApplicationManager;
import app.order.LoadSettingsState;
import app.order.OrderManager;
import app.order.StateUiResult;
import app.res.AttrIds;
import app.res.BoolIds;
import app.res.DrawableIds;
import app.res.StringIds;

import java.util.List;

import kotlin.Unit;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.IAddressListItem;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.NullAddress;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;
import lime.taxi.key.lib.ngui.choosepayment.frmChoosePayment;
import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.DialogBtnData;
import lime.taxi.key.lib.ngui.utils.OrderChatManager;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.key.lib.ngui.widgets.ActiveOrdersWidget;
import lime.taxi.key.lib.ngui.widgets.AddressInfoFrmFromMapWidget;
import lime.taxi.taxiclient.webAPIv2.ParamAddressInfo;
import lime.taxi.taxiclient.webAPIv2.ParamAutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamCouponInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamUrlAddInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;

import org.maplibre.android.maps.MapView;

/**
 * Serves as the IMapHolder for map fragments by handing out views of the inflated binding, and as
 * the IActionBarHolder that shows either the coupon bar or the bonus bar.
 */
public class frmRedirect extends AbstractBaseActivity implements IMapHolder, IActionBarHolder {
    private MapDrawerBinding binding;
    private final CrashLogger log = CrashLogger.getInstance();
    /**
     * Activity-level main-thread handler. onPause clears all of its callbacks, which stops the
     * visibilityPoller chain until onResume restarts it. The coupon feature has its own handler,
     * so its pending hide is not cleared here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ActionBarDrawerToggle drawerToggle;
    private BonusBarController bonusBarController;
    private CouponBarController couponBarController;
    private AlertDialog bonusDialog;

    /**
     * Shows the content layout while the network is available and hides it otherwise, then
     * re-posts itself every 1000 ms, so a single run call starts an endless poll on the main
     * thread. Once the activity is destroyed it returns without re-posting, which ends the chain.
     */
    Runnable visibilityPoller = new Runnable() {
        @Override
        public void run() {
            if (isActivityDestroyed()) {
                return;
            }
            if (!getStorage().isNetworkUnavailable()) {
                binding.contentLayout.setVisibility(View.VISIBLE);
            } else {
                binding.contentLayout.setVisibility(View.GONE);
            }
            handler.postDelayed(visibilityPoller, 1000);
        }
    };

    /**
     * Shows the tariffs page in the browser fragment only when the config holds a tariffs URL;
     * with a null URL it just closes the drawer.
     */
    private void openTariffs() {
        binding.drawerLayout.closeDrawers();
        if (getStorage().getSettings().getCurrentConfig().getUrl_abouttarrifs() != null) {
            showInContent(frmBrowser.newInstance(getString(StringIds.aboutTariffs), getStorage().getSettings().getCurrentConfig().getUrl_abouttarrifs()));
        }
    }

    /**
     * Returns null typed as Unit so it can serve as the debounced click callback for the extra URL
     * rows built in updateBonusAndCouponViews.
     */
    private Unit openUrlInfo(ParamUrlAddInfo urlInfo) {
        showInContent(frmBrowser.newInstance(urlInfo.getName(), urlInfo.getUrl()));
        binding.drawerLayout.closeDrawers();
        return null;
    }

    @Override
    public ImageView getCrosshairIcon() {
        return binding.closeIcon;
    }

    @Override
    public FrameLayout getBottomContainer() {
        return binding.bottomFrame;
    }

    @Override
    public FrameLayout getTopContainer() {
        return binding.contentFrame;
    }

    @Override
    public ActiveOrdersWidget getActiveOrdersWidget() {
        return binding.activeOrdersWidget;
    }

    /**
     * Shows the active orders widget, filled with every order item, only when hasPendingOrders is
     * true; otherwise the widget is removed from layout.
     */
    @Override
    public void refreshMap() {
        if (hasPendingOrders()) {
            binding.activeOrdersWidget.setVisibility(View.VISIBLE);
            List<ActiveOrderInfo> orders = getStorage().getAppStateHolder().orderController.getOrderItems();
            binding.activeOrdersWidget.submitOrders(orders);
        } else {
            binding.activeOrdersWidget.setVisibility(View.GONE);
        }
    }

    @Override
    public FloatingActionButton getFabButton() {
        return binding.fab;
    }

    @Override
    public ImageView getCenterMarker() {
        return binding.locateIcon;
    }

    @Override
    public ImageView getMyLocationButton() {
        return binding.backIcon;
    }

    @Override
    public void setActionBarVisibility(int visibility) {
        binding.infoPanel.setVisibility(visibility);
    }

    /**
     * Hiding the order card also locks the drawer closed, so the menu can only be swiped open
     * while the card that opens it is visible.
     */
    @Override
    public void setActionBarTitleVisibility(int visibility) {
        binding.orderCard.setVisibility(visibility);
        // 0 = unlocked, 1 = locked closed
        if (visibility == View.VISIBLE) {
            binding.drawerLayout.setDrawerLockMode(0);
        } else {
            binding.drawerLayout.setDrawerLockMode(1);
        }
    }

    /**
     * Parsed intent extras that steer onCreate and onNewIntent: a forced redirect, switching to
     * the current order, opening order chat, and the order reference to work on.
     */
    private class ExtrasParams {
        boolean forced;
        boolean needShowCurrentOrder;
        boolean needOpenChatMessages;
        String orderRefId;

        public ExtrasParams(boolean forced, boolean needShowCurrentOrder,
                            boolean needOpenChatMessages, String orderRefId) {
            this.forced = forced;
            this.needShowCurrentOrder = needShowCurrentOrder;
            this.needOpenChatMessages = needOpenChatMessages;
            this.orderRefId = orderRefId;
        }
    }


    /**
     * With no extras every flag is false and orderRefId is the empty string. With extras but no
     * param_orderRefId entry, getStringExtra yields null, which is why callers test the id with
     * TextUtils.isEmpty, covering both cases.
     */
    private ExtrasParams parseExtras(Intent intent) {
        boolean isForced = false;
        boolean needShowCurrentOrder = false;
        boolean needOpenChatMessages = false;
        String orderRefId = "";
        if (intent.getExtras() != null) {
            isForced = intent.getBooleanExtra("param_forced", false);
            needShowCurrentOrder = intent.getBooleanExtra("param_need_show_current_order", false);
            needOpenChatMessages = intent.getBooleanExtra("param_need_open_chat_messages", false);
            orderRefId = intent.getStringExtra("param_orderRefId");
        }

        return new ExtrasParams(isForced, needShowCurrentOrder, needOpenChatMessages, orderRefId);
    }


    /**
     * Order reference passed to payment screens, state results and chat. It changes only when an
     * intent carries a non-empty id, so it keeps the last one seen.
     */
    private String orderRefId = "";

    /**
     * Every push or pop on the fragment back stack re-derives the drawer's bonus, coupon and link
     * rows.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener
            = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            refreshUi();
        }
    };
    /**
     * Groups the coupon bubble logic. One observer shows the bubble when a coupon is chosen for
     * the current order and schedules its hide after 10 s; the other hides it whenever the order
     * controller's state changes. Both use the feature's own handler declared below, which shadows
     * the activity's handler inside these nested classes.
     */
    private class FeatureChooseCoponAutomatically {
        private class ObserveRecreateComposingState {
            private final Observer<Boolean> composingStateObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean changed) {
                    onComposingStateChanged(changed);
                }
            };

            /**
             * Uses observeForever, which is not tied to the activity lifecycle, so
             * stopObservingComposing must be called from onDestroy or the observer keeps this
             * activity reachable.
             */
            private void startObservingComposing() {
                getStorage().getAppStateHolder().orderController.getStateLiveData().observeForever(composingStateObserver);
            }

            /**
             * Drops any pending 10 s hide posted by onCouponReceived before hiding at once, so a
             * stale timer cannot fire against a new state. The changed value itself is not used.
             */
            private void onComposingStateChanged(Boolean value) {
                handler.removeCallbacksAndMessages(null);
                hideBubble();
            }

            private void stopObservingComposing() {
                getStorage().getAppStateHolder().orderController.getStateLiveData().removeObserver(composingStateObserver);
            }
        }

        private class ObserveChoosedCouponAutomatically {
            private final Observer<ParamCouponInfo> liveDataObserver = new Observer<ParamCouponInfo>() {
                @Override
                public void onChanged(ParamCouponInfo paramCouponInfo) {
                    onCouponReceived(paramCouponInfo);
                }
            };

            /**
             * Subscribes only when there is a current order and a coupon selector exists. The
             * observer is bound to this activity's lifecycle, so it stops on destroy. Runs on each
             * onResume.
             */
            private void fetchCouponForOrder() {
                if (getStorage().getAppStateHolder().orderController.isCurrentOrder()) {
                    if (getStorage().getOrderState().getCouponSelector() != null) {
                        getStorage().getOrderState().getCouponSelector().observe(frmRedirect.this, liveDataObserver);
                    }
                }
            }

            private void showCouponMessage(ParamCouponInfo couponInfo) {
                // Spaces in the formatted nominal become the HTML non-breaking space entity
                // &#160;.
                String couponMessage = getStorage().getSettings().getFormatters().presenter.full(couponInfo.getNominal()).replace(" ", "&#160;");
                // Caps the bubble text width at two fifths of the screen width before measuring;
                // for example, a 1080 px wide screen gives 432 px.
                binding.couponWidget.setMaxMessageWidth(getResources()
                        .getDisplayMetrics().widthPixels * 2 / 5);
                binding.couponWidget.setMessage(getString(StringIds.couponMessage, couponMessage));

                binding.couponWidget.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The measured width is the start offset: the bubble begins shifted right by its
                // own width and slides to 0 over 500 ms after a 1000 ms delay. It turns visible
                // only when the slide starts, so it never appears in place first.
                int measuredWidth = binding.couponWidget.getMeasuredWidth();
                ObjectAnimator animator = ObjectAnimator.ofFloat(binding.couponWidget, View.TRANSLATION_X, measuredWidth,
                        0f).setDuration(500);
                animator.setStartDelay(1000);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation, boolean isReverse) {
                        binding.couponWidget.setVisibility(View.VISIBLE);
                    }
                });
                animator.start();
            }

            /**
             * Checks isCurrentOrder again because the coupon can arrive after the order changed.
             * The hide is posted on the feature handler, which onPause does not clear.
             */
            private void onCouponReceived(ParamCouponInfo paramCouponInfo) {
                if (getStorage().getAppStateHolder().orderController.isCurrentOrder()) {
                    showCouponMessage(paramCouponInfo);
                    handler.postDelayed(() -> hideBubble(), 10000);
                }
            }
        }

        /**
         * Acts only on a visible bubble. It slides from 0 to its measured width over 500 ms and
         * then becomes INVISIBLE, keeping its layout space so the next show can measure it and
         * slide in from the same spot.
         */
        private void hideBubble() {
            if (binding.couponWidget.getVisibility() == View.VISIBLE) {
                //hide animation
                binding.couponWidget.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int measuredWidth = binding.couponWidget.getMeasuredWidth();
                ObjectAnimator animator = ObjectAnimator.ofFloat(binding.couponWidget, View.TRANSLATION_X, 0f,
                        measuredWidth).setDuration(500);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                        binding.couponWidget.setVisibility(View.INVISIBLE);
                    }
                });
                animator.start();
            }
        }

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final ObserveChoosedCouponAutomatically couponObserver = new ObserveChoosedCouponAutomatically();
        private final ObserveRecreateComposingState composingObserver = new ObserveRecreateComposingState();

    }
    /**
     * Single instance: onCreate starts its composing observer, onDestroy stops it, and onResume
     * fetches the coupon.
     */
    private final FeatureChooseCoponAutomatically couponFeature
            = new FeatureChooseCoponAutomatically();
    /**
     * Last result actually applied by redirectToForm, either an intent or a fragment. Results that
     * finish the activity or carry neither are not stored.
     */
    private StateUiResult lastResult;
    /**
     * Used only in the log line, as the previous state, by redirectToForm.
     */
    private AppState currentState = null;

    /**
     * get rid of hidden static references
     */
    public static void clearStaticRefs() {
        frmFromMap.Companion.setInstance(null);
        frmMainWithMap.Companion.setSuggestShowed(null);
        frmFavoriteAddress.suggestState = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MapDrawerBinding.inflate(getLayoutInflater());
        setContentView(binding.getView());

        // LAYOUT_FULLSCREEN lets content draw under the status bar, which is why applyTopMargins
        // later pushes the menu, order card and card view down by the status bar height.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), BoolIds.statusBarColor));

        setupListeners();

        // Opening or closing the drawer refreshes the options menu and the bonus and coupon rows,
        // so the drawer always shows values from the current config.
        drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, 0, 0) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
                refreshUi();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
                refreshUi();
            }
        };
        drawerToggle.syncState();
        binding.drawerLayout.setDrawerListener(drawerToggle);

        // Only a non-empty id from the launch intent replaces the stored orderRefId.
        ExtrasParams params = parseExtras(getIntent());
        if (!TextUtils.isEmpty(params.orderRefId)) {
            orderRefId = params.orderRefId;
        }

        ApplicationManager manager = getStorage().getAppStateHolder();
        log.logInfo("frmRedirect savedInstanceState="+ savedInstanceState + ", state="+ manager.getCurrentState());
        // If the state holder is still at LoadSettingsState, the back stack is cleared and the
        // state machine cancelled to restart the regular flow. When that leaves an OrderManager
        // with a current order, the from-map screen for that order is shown directly.
        if (manager.getCurrentState() instanceof LoadSettingsState) {
            log.logInfo("frmRedirect restored within EXIT state. Emulating standard app run...");
            //clear backstack
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getStorage().getAppStateHolder().cancel();

            if (getStorage().getAppStateHolder().getCurrentState() instanceof OrderManager
                    && getStorage().getAppStateHolder().orderController.isCurrentOrder()) {
                showFromMap(getStorage().getOrderState().getOrderData().getRefid());
            }
        } else {
            // For any other state the screen follows the state machine. onStart calls
            // redirectToForm again, and the lastResult check there skips a repeat of the same
            // result.
            redirectToForm(false);
        }

        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

        // MapView needs its lifecycle calls forwarded; this call and the matching ones in onStart,
        // onResume, onPause, onStop, onSaveInstanceState and onLowMemory keep it in step with the
        // activity.
        binding.mapView.onCreate(savedInstanceState);
        binding.activeOrdersWidget.setMapHolder(this);
        applyTopMargins();
        couponFeature.composingObserver.startObservingComposing();
    }

    private void openPromoCodeFromMenu() {
        openPromoCodeActivity();
        binding.drawerLayout.closeDrawers();
    }

    private void openPromoCodeActivity() {
        Intent intent = new Intent(this, frmInputPromoCode.class);
        startActivity(intent);
        binding.drawerLayout.closeDrawers();
    }

    private void openInviteFromMenu() {
        openInviteFriends();
        binding.drawerLayout.closeDrawers();
    }

    private void openInviteFriends() {
        Intent intent = new Intent(this, frmInviteFriends.class);
        startActivity(intent);
        binding.drawerLayout.closeDrawers();
    }

    private void openPaymentFromMenu() {
        showInContent(frmChoosePayment.Companion.createInstance(orderRefId));
        binding.drawerLayout.closeDrawers();
    }

    private void openPaymentFromBar() {
        showInContent(frmChoosePayment.Companion.createInstance(orderRefId));
        binding.drawerLayout.closeDrawers();
    }

    private void openMainScreen() {
        binding.drawerLayout.closeDrawers();
        getStorage().getAppStateHolder().resetToIdle();
    }

    private void openFavoriteAddresses() {
        replaceFragment(new frmFavoriteAddress(), "favorite_address");
        binding.drawerLayout.closeDrawers();
    }

    private void openBonusDialog() {
        bonusDialog = frmUseBonusDialog.showBonusDialogIfEnabled(this);
        binding.drawerLayout.closeDrawers();
    }

    private void openPastTrips() {
        showInContent(frmTripHistory.Companion.newInstance(false));
        binding.drawerLayout.closeDrawers();
    }

    private void openActiveTrips() {
        showInContent(frmTripHistory.Companion.newInstance(true));
        binding.drawerLayout.closeDrawers();
    }

    private void openPrefs() {
        showInContent(new frmPrefs());
        binding.drawerLayout.closeDrawers();
    }

    /**
     * Unlike openTariffs, a URL made only of spaces counts as absent here, so the tariffs row
     * stays hidden for it.
     */
    private boolean hasAboutTariffsUrl() {
        String urlTariffs = getStorage().getSettings().getCurrentConfig().getUrl_abouttarrifs();
        if (urlTariffs != null) {
            return !urlTariffs.trim().isEmpty();
        } else return false;
    }

    /**
     * True when there are at least two order items, or at least one while a current order exists.
     * For example, 2 items with no current order gives true; 1 item with a current order gives
     * true; 1 item without one gives false; 0 items gives false.
     */
    private boolean hasPendingOrders() {
        List<ActiveOrderInfo> orderItems = getStorage().getAppStateHolder().orderController.getOrderItems();
        boolean isCurrentOrder = getStorage().getAppStateHolder().orderController.isCurrentOrder();
        return orderItems.size() > 1 || isCurrentOrder && orderItems.size() > 0;
    }

    /**
     * Bonus takes precedence: with both enabled, only the bonus dialog opens; with neither
     * enabled, nothing happens.
     */
    private void openBonusOrPayment() {
        if (getStorage().getSettings().getCurrentConfig().isBonusEnabled()) {
            bonusDialog = frmUseBonusDialog.showBonusDialogIfEnabled(this);
        } else if (getStorage().getSettings().getCurrentConfig().isCouponEnabled()) {
            showInContent(frmChoosePayment.Companion.createInstance(orderRefId));
        }
    }

    /**
     * Wires drawer rows and the sheet frame to their handlers through the debounced click helper.
     * The tariffs row is shown and wired only when hasAboutTariffsUrl is true. This runs once from
     * onCreate, so a tariffs URL that arrives later does not add the row.
     */
    private void setupListeners() {
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.orderCard, () -> onMenuButtonClick());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.sheetFrame, () -> onBonusButtonClick());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.summaryBinding.twelfthItem, () -> onExitClick());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.summaryBinding.secondItem, () -> onFavoriteClick());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.summaryBinding.thirdItem, () -> onPastTripsClick());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.summaryBinding.seventhItem, () -> onBonusDialogClick());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.summaryBinding.ninthItem, () -> onInviteFriendsClick());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.summaryBinding.fifthItem, () -> onPaymentClick());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.summaryBinding.eighthItem, () -> onPromoClick());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.summaryBinding.sixthItem, () -> onPaymentBarClick());
        if (hasAboutTariffsUrl()) {
            binding.summaryBinding.tenthItem.setVisibility(View.VISIBLE);
            OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.summaryBinding.tenthItem, () -> onTariffsClick());
        } else {
            binding.summaryBinding.tenthItem.setVisibility(View.GONE);
        }
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.summaryBinding.fourthItem, () -> onActiveTripsClick());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.summaryBinding.eleventhItem, () -> onPrefsClick());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.summaryBinding.firstItem, () -> onHomeClick());
        // Touching the coupon bubble hides it and forwards a click to the sheet frame, which runs
        // openBonusOrPayment.
        binding.couponWidget.setOnTouchListener((v, event) -> onTouchHide(v, event));
    }

    //менюшка
    private Unit onPaymentBarClick() {
        openPaymentFromBar();
        return null;
    }
    //баланс
    private Unit onPaymentClick() {
        openPaymentFromMenu();
        return null;
    }
    //промы
    private Unit onPromoClick() {
        openPromoCodeFromMenu();
        return null;
    }
    //друзья
    private Unit onInviteFriendsClick() {
        openInviteFromMenu();
        return null;
    }
    //бонусы
    private Unit onBonusDialogClick() {
        openBonusDialog();
        return null;
    }
    //прошлые поездки
    private Unit onPastTripsClick() {
        openPastTrips();
        return null;
    }
    //избранное
    private Unit onFavoriteClick() {
        openFavoriteAddresses();
        return null;
    }
    /**
     * Like the other click handlers here, this returns null typed as Unit to fit the debounced
     * click callback and delegates to the matching open or show method.
     */
    private Unit onExitClick() {
        showExitConfirm();
        return null;
    }
    //скрыть панель с купоном
    private boolean onTouchHide(View v, MotionEvent event) {
        // Returning true consumes the touch, so it is not passed on to views beneath the bubble.
        binding.couponWidget.setVisibility(View.INVISIBLE);
        binding.sheetFrame.callOnClick();
        return true;
    }
    //активные поездки
    private Unit onActiveTripsClick() {
        openActiveTrips();
        return null;
    }
    //настройки
    private Unit onPrefsClick() {
        openPrefs();
        return null;
    }
    //Тариф
    private Unit onTariffsClick() {
        openTariffs();
        return null;
    }
    //оплата/бонусы
    private Unit onBonusButtonClick() {
        openBonusOrPayment();
        return null;
    }
    //главное меню
    private Unit onMenuButtonClick() {
        // Sets the twelfth row's visibility from the order list before the drawer slides open from
        // the start edge.
        updateOrderListVisibility();
        binding.drawerLayout.openDrawer(Gravity.START);
        RecyclerView rvo = new RecyclerView(this);
        rvo.setItemViewCacheSize(1);
        getResources().getColor(BoolIds.drawerColor);
        return null;
    }
    //домой
    private Unit onHomeClick() {
        openMainScreen();
        return null;
    }


    /**
     * The twelfth row, which opens the add-order confirmation, is shown only when the order
     * controller has at least one order item.
     */
    private void updateOrderListVisibility() {

        if (getStorage().getAppStateHolder().orderController.getOrderItems().isEmpty()) {
            binding.summaryBinding.twelfthItem.setVisibility(View.GONE);
        } else {
            binding.summaryBinding.twelfthItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the promo code screen when the state is OrderManager, the stored order is active,
     * bonus or coupon is enabled, and the settings hold a promo code. It runs on every resume
     * while these conditions hold.
     */
    private void showPromoCodeIfAvailable() {
        if (getStorage().getAppStateHolder().getCurrentState() instanceof OrderManager) {
            if (getStorage().getAppStateHolder().orderController.hasActiveOrder(orderRefId)) {
                Settings settings = getStorage().getSettings();
                if ((settings.getCurrentConfig().isBonusEnabled() || settings.getCurrentConfig().isCouponEnabled())
                        && (settings.getPromoCode() != null)) {
                    Intent intent = new Intent(this, frmInputPromoCode.class);
                    startActivity(intent);
                }
            }
        }

    }


    /**
     * Replaces the content fragment without adding to the back stack, so back does not return to
     * the previous screen; a plain commit is used.
     */
    private void showFragmentInMain(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(AttrIds.enterAnim, AttrIds.exitAnim,
                        AttrIds.popEnterAnim, AttrIds.popExitAnim)
                .replace(DrawableIds.contentContainer, fragment).commit();

    }

    /**
     * Single refresh entry point for listeners, the drawer and events; it only rebuilds the bonus,
     * coupon and link rows.
     */
    public void refreshUi() {
        updateBonusAndCouponViews();
    }

    /**
     * Each of the three views keeps its side and bottom margins and gets a top margin equal to the
     * status bar height; requestLayout applies the change.
     */
    private void applyTopMargins() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.summaryBinding.scrollView.getLayoutParams();
        lp.setMargins(lp.leftMargin, getStorage().getStatusBarHeight(), lp.rightMargin, lp.bottomMargin);
        binding.summaryBinding.scrollView.requestLayout();
        ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams) binding.orderCard.getLayoutParams();
        lp1.setMargins(lp1.leftMargin, getStorage().getStatusBarHeight(), lp1.rightMargin, lp1.bottomMargin);
        binding.orderCard.requestLayout();
        ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) binding.cardView.getLayoutParams();
        lp3.setMargins(lp3.leftMargin, getStorage().getStatusBarHeight(), lp3.rightMargin, lp3.bottomMargin);
        binding.cardView.requestLayout();
    }


    /**
     * Starts creating an order after the add-order dialog is confirmed. The order is marked
     * pending first. When there is no current order, the composing order data is used, and if its
     * from-address is a NullAddress while older order items exist, the pickup is copied from the
     * first address of the last order item.
     */
    private void resolveOrderAddress() {
        OrderManager orderMan = getStorage().getAppStateHolder().orderController;
        orderMan.setOrderPending(true);

        ComposingOrderData orderData = null;
        if (!orderMan.isCurrentOrder()) {
            orderData = getStorage().getOrderState().getOrderData();

            if (!orderMan.getOrderItems().isEmpty()) {
                if (orderData.getAddressFrom() instanceof NullAddress) {
                    Address fromAddress = null;
                    String lastOrderRef = orderMan.
                            getOrderItems().get(orderMan.getOrderItems().size() - 1).getOrderRefId();
                    OrderStateMachine previousOrder = orderMan.findOrder(lastOrderRef);
                    if (previousOrder != null) {
                        ParamAddressInfo fromAddressInfo = previousOrder.getOrderInfo().getAddressList().get(0);
                        // A lime address is matched against the address history by idx, and the
                        // last matching history record wins; if none matches, the address stays
                        // unset. Any other serialized address is converted by the settings'
                        // address provider.
                        if (fromAddressInfo.getSerAddress() instanceof SerializedLimeAddress) {
                            List<HistoryAddressRec> history = AddressHistoryProvider.getInstance().loadHistory();
                            for (HistoryAddressRec rec : history) {
                                if (rec.getAddress() instanceof LimeAddress) {
                                    SerializedLimeAddress slAddress = (SerializedLimeAddress) fromAddressInfo.getSerAddress();
                                    if (slAddress.getIdx() == ((LimeAddress) rec.getAddress()).getAddressInfo().getIdx()) {
                                        fromAddress = rec.getAddress();
                                    }
                                }
                            }
                        } else {
                            fromAddress = getStorage().getSettings().getAddressProvider().toAddress(fromAddressInfo.getSerAddress());
                        }
                    }
                    if (fromAddress != null) {
                        orderData.setAddressFrom(fromAddress);
                    }
                }
            }
        }
        // When there is a current order, orderData stays null and that null is passed to
        // createOrder.
        orderMan.createOrder(orderData);
    }


    /**
     * A forced call passes a null old fragment to createStateUiResult, so the result is built as
     * if the container were empty.
     */
    private void redirectToForm(boolean forced) {
        ApplicationManager manager = getStorage().getAppStateHolder();
        AppState state = manager.getCurrentState();

        log.log(true, "call redirectToForm, oldState = " + currentState + ", state = " + state);
        currentState = state;

        Fragment oldFragment = getSupportFragmentManager().findFragmentById(DrawableIds.contentContainer);

        // A null orderRefId falls back to the controller's current ref id.
        StateUiResult result = manager.createStateUiResult(this,
                orderRefId == null ? getStorage().getAppStateHolder().orderController.getCurrentRefId() : orderRefId,
                forced ? null : oldFragment);

        // Skips a result equal to the last one applied, so repeated calls from onStart and
        // onNewIntent do not rebuild the same screen.
        if (result.equals(lastResult)) {
            return;
        }
        // A clearStack result finishes the activity without recording the result.
        if (result.getClearStack()) {
            finish();
            return;
        }
        if (result.getIntent() != null) {
            lastResult = result;
            Intent intent = result.getIntent();
            startActivity(intent);
            return;
        }

        Fragment newFragment = result.getFragment();

        if (newFragment != null) {
            lastResult = result;

            log.logInfo("oldFragment=" + oldFragment + ", newFragment=" + newFragment);

            // Pops the previous "top" entry and everything above it, then adds the new fragment
            // under the same name. State-driven screens therefore replace each other instead of
            // piling up, and drawer screens pushed above them are removed too.
            getSupportFragmentManager().popBackStack("top", FragmentManager.POP_BACK_STACK_INCLUSIVE);

            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction()
                    .replace(DrawableIds.contentContainer, newFragment)
                    .addToBackStack("top");

            // Animations are set only when the result allows back and something was shown before,
            // so the first screen appears without a transition.
            if (result.getAllowBack() && oldFragment != null) {
                transaction.setCustomAnimations(AttrIds.enterAnim, AttrIds.exitAnim,
                        AttrIds.popEnterAnim, AttrIds.popExitAnim);
            }
            // commitAllowingStateLoss lets the swap go through even after the activity state was
            // saved, at the cost of losing it if the activity is then restored.
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Closes the drawer, then asks for confirmation. Only OK calls resolveOrderAddress; cancel has
     * no action.
     */
    public void showExitConfirm() {
        binding.drawerLayout.closeDrawers();

        AlertUtils.titledResDialog(StringIds.addOrderTitle, StringIds.addOrderMessage,
                new DialogBtnData(getString(StringIds.okButton),  //texts
                        null,
                        () -> onDialogConfirm()),
                new DialogBtnData(getString(StringIds.cancelButton),
                        null,
                        null)).show(getSupportFragmentManager(), null);
    }

    private Unit onDialogConfirm() {
        resolveOrderAddress();
        return null;
    }

    public void showInContent(Fragment frm) {
        replaceFragment(frm, null);
    }

    /**
     * Unlike showFragmentInMain, this adds the fragment to the back stack under stackName, so back
     * returns to the previous content; showInContent passes null as the name.
     */
    public void replaceFragment(Fragment frm, String stackName) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(AttrIds.enterAnim, AttrIds.exitAnim,
                        AttrIds.popEnterAnim, AttrIds.popExitAnim)
                .replace(DrawableIds.contentContainer, frm).addToBackStack(stackName).commit();
    }

    /**
     * Recomputes the drawer rows from the current config. For example, with bonus off, coupon on
     * and no bonus info ref: the ninth row is first made visible and then hidden by the ref check,
     * the eighth row is hidden, the seventh row is left as is until the coupon check hides it, and
     * the sixth row is shown.
     */
    public void updateBonusAndCouponViews() {
        TimeFormats format = getStorage().getSettings().getFormatters();
        SummaryBinding rowBls = binding.summaryBinding;
        ListItemWidget bonusClient = rowBls.seventhItem;
        View bonusInfo = rowBls.ninthItem;
        View dividerBI = rowBls.eighthItem;
        View dividerBT = rowBls.divider;
        // With bonus enabled, the seventh row shows the formatted bonus sum, and the ninth and
        // eighth rows appear only when a bonus info reference exists.
        if (getStorage().getSettings().getCurrentConfig().isBonusEnabled()) {
            bonusClient.setFirstLine(
                    String.format(getString(StringIds.bonusSumFormat),
                            format.presenter.full(getStorage().getSettings().getCurrentConfig().getClientInfo().getBonusSum())));
            bonusClient.setVisibility(View.VISIBLE);
            if (getStorage().getSettings().getCurrentConfig().getBonusInfoRef() != null) {
                bonusInfo.setVisibility(View.VISIBLE);
                dividerBI.setVisibility(View.VISIBLE);
            } else {
                bonusInfo.setVisibility(View.GONE);
                dividerBI.setVisibility(View.GONE);
            }
            dividerBT.setVisibility(View.VISIBLE);

        } else {
            if (!getStorage().getSettings().getCurrentConfig().isCouponEnabled()) {
                bonusClient.setVisibility(View.GONE);
                bonusInfo.setVisibility(View.GONE);
                dividerBT.setVisibility(View.GONE);
            } else {
                bonusInfo.setVisibility(View.VISIBLE);
            }
            dividerBI.setVisibility(View.GONE);
            if (getStorage().getSettings().getCurrentConfig().getBonusInfoRef() != null) {
                bonusInfo.setVisibility(View.VISIBLE);
            } else bonusInfo.setVisibility(View.GONE);
        }
        // Coupon mode hides the bonus sum row even when bonus is also enabled.
        if (getStorage().getSettings().getCurrentConfig().isCouponEnabled()) {
            bonusClient.setVisibility(View.GONE);
        }
        View payByCard = binding.summaryBinding.fifthItem;
        if (getStorage().getSettings().getCurrentConfig().getPayByCardInfo() != null) {
            payByCard.setVisibility(View.VISIBLE);
        } else {
            payByCard.setVisibility(View.GONE);
        }

        View setPromo = binding.summaryBinding.sixthItem;
        if (getStorage().getSettings().getCurrentConfig().isCouponEnabled()) {
            setPromo.setVisibility(View.VISIBLE);
        } else {
            setPromo.setVisibility(View.GONE);
        }
        // Rows for extra URLs are rebuilt from scratch whenever the list is non-empty, and each
        // row opens its URL in the browser fragment. With a null or empty list, the container is
        // left untouched.
        if (getStorage().getSettings().getCurrentConfig().getUrlAddInfoList() != null &&
                getStorage().getSettings().getCurrentConfig().getUrlAddInfoList().size() > 0) {
            binding.summaryBinding.itemsContainer.removeAllViews();
            for (ParamUrlAddInfo val : getStorage().getSettings().getCurrentConfig().getUrlAddInfoList()) {
                // Each row shows only the link name, with no icon, second line or header.
                ListItemWidget bonusClientExtra = ListItemWidget.create(this, new IAddressListItem() {
                    @Override
                    public String getFirstLine() {
                        return val.getName();
                    }

                    @Override
                    public Integer getIcon() {
                        return null;
                    }

                    @Override
                    public String getSecondLine() {
                        return "";
                    }

                    @Override
                    public String getHeaderLine() {
                        return null;
                    }

                });
                OnClickListenerDebounceKt.setOnClickListenerWithDebounce(bonusClientExtra, () -> openUrlInfo(val));
                bonusClientExtra.setFirstLineTextColor(ContextCompat.getColor(getApplicationContext(), BoolIds.primaryTextColor));
                binding.summaryBinding.itemsContainer.addView(bonusClientExtra);
            }
        }
    }

    public void showFromMap(String refId) {
        frmFromMap map = frmFromMap.Companion.newInstance(refId);
        showFragmentInMain(map);
    }

    /**
     * Pops back to the named entry, keeping it, only before state is saved, because a
     * FragmentManager rejects back stack operations after onSaveInstanceState.
     */
    public void ensureFragmentPushed(String name) {
        FragmentManager fm = getSupportFragmentManager();
        if (!fm.isStateSaved()) {
            fm.popBackStack(name, 0);
        }
    }

    public void showMainWithMap(String refId) {
        frmMainWithMap main = frmMainWithMap.Companion.newInstance(refId);
        showFragmentInMain(main);
    }

    public void showSearchingForAuto(String refId) {
        frmSearchingForAutoChoose main = frmSearchingForAutoChoose.Companion.newInstance(refId);
        showFragmentInMain(main);
    }

    public void showAutoConfirm(String refId, ParamAutoInfo autoInfo) {
        frmSearchingForAutoChooseConfirm main =
                frmSearchingForAutoChooseConfirm.Companion.newInstance(autoInfo, refId);
        showFragmentInMain(main);
    }

    /**
     * Back closes an open drawer first. If the current fragment reports isProgressCancelable, back
     * is swallowed. With more than one back stack entry, the top one is popped; with one or none,
     * the state machine is reset to idle instead of leaving an empty container.
     */
    @Override
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawers();
        } else {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(DrawableIds.contentContainer);
            if (currentFragment instanceof AbstractBaseFragment &&
                    ((AbstractBaseFragment) currentFragment).isProgressCancelable()) {
                return;
            }
            int entryCnt = getSupportFragmentManager().getBackStackEntryCount();
            if (entryCnt > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                getStorage().getAppStateHolder().resetToIdle();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        MapUtils.applyDeviceWorkaround(binding.mapView);

        // bonusDialog holds the last dialog opened from the menu or the bar; dismissing it avoids
        // leaving a window tied to a destroyed activity.
        if (bonusDialog != null) {
            bonusDialog.dismiss();
        }
        couponFeature.composingObserver.stopObservingComposing();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ExtrasParams params = parseExtras(intent);
        if (!TextUtils.isEmpty(params.orderRefId)) {
            orderRefId = params.orderRefId;
        }

        if (params.needShowCurrentOrder) {
            getStorage().getAppStateHolder().orderController.switchToOrder(orderRefId);
        } else {
            redirectToForm(params.forced);
        }

        // The chat event is posted after the switch or redirect and uses the id that was just
        // stored.
        if (params.needOpenChatMessages) {
            de.greenrobot.event.EventBus.getDefault().post(new OrderChatManager.OrderChatNeedOpenEvent(orderRefId));
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at the item; after that, the home button acts as
        // back only when more than one entry is on the back stack.
        if (drawerToggle.isDrawerIndicatorEnabled() && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancels the visibility poll; onResume restarts it by calling run directly.
        handler.removeCallbacksAndMessages(null);

        binding.mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the rows and restarts the poll, then may open the promo screen, resumes the map
        // and subscribes to coupon updates.
        refreshUi();
        visibilityPoller.run();

        showPromoCodeIfAvailable();
        binding.mapView.onResume();
        couponFeature.couponObserver.fetchCouponForOrder();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each start re-syncs the content with the current app state; lastResult prevents a
        // duplicate push.
        redirectToForm(false);

        binding.mapView.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

        binding.mapView.onStop();
    }

    /**
     * Delivered by EventBus on the main thread; it clones the estimated cost in the order state
     * before refreshing.
     */
    public void onEventMainThread(ComposingOrderData.ComposingOrderChangedEvent event) {
        getStorage().getOrderState().cloneEstimCost();
        refreshUi();
    }

    public void onEventMainThread(Settings.CurrentConfigChangedEvent ev) {
        refreshUi();
    }

    /**
     * Coupon mode takes precedence over bonus mode, and both require no pending orders. The bar
     * controller for the active mode is created once and reused. Switching modes clears the sheet
     * frame and drops the other controller, so only one controller is non-null after a call that
     * shows a bar. In every other case the info panel is hidden.
     */
    @Override
    public void animateActionBar(boolean visible) {
        final ParamRespConfig currentConfig = getStorage().getSettings().getCurrentConfig();
        if (currentConfig.isCouponEnabled() && !hasPendingOrders()) {
            setActionBarVisibility(View.VISIBLE);
            if (couponBarController == null) {
                binding.sheetFrame.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                couponBarController = new CouponBarController(this, inflater, binding.sheetFrame);
                bonusBarController = null;
            }
            couponBarController.updateBar(visible);
        } else if (currentConfig.isBonusEnabled() && !hasPendingOrders()) {
            setActionBarVisibility(View.VISIBLE);
            if (bonusBarController == null) {
                binding.sheetFrame.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                bonusBarController = new BonusBarController(this, inflater, binding.sheetFrame);
                couponBarController = null;
            }
            bonusBarController.updateBonus(visible);
        } else {
            setActionBarVisibility(View.GONE);
        }
    }

    @Override
    public MapView getMap() {
        return binding.mapView;
    }

    /**
     * Only hides the active orders widget; it does not move the map camera itself.
     */
    @Override
    public void moveCameraToUser() {
        binding.activeOrdersWidget.setVisibility(View.GONE);
    }

    @Override
    public ProgressBar getProgressBar() {
        return binding.progressBar;
    }

    @Override
    public AddressInfoFrmFromMapWidget getAddressInfoWidget() {
        return binding.addressInfoWidget;
    }

    @Override
    public ImageView getPinIcon() {
        return binding.menuIcon;
    }


}
