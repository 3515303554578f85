/*
 * Runs the app-level state machine: it builds DistrictState, LoginState, LoadSettingsState and
 * IdleState objects plus an OrderManager, all given this manager, and starts with the
 * LoadSettingsState as current. UI calls such as chooseDistrict, submitPhone and cancel go to
 * whichever state is current, and then every registered ResultListener is told through
 * onAuthResult. setState switches states, running onExit on the old one and onEnter on the new
 * one. createStateUiResult turns the current state and the session's order screen into the
 * activity or fragment the UI should show.
 */
package app.order

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.core.AutoConfirmScreen
import app.core.FromMapRequest
import app.core.MainMapRequest
import app.core.SearchingRequest
import app.geo.CrashLogger
import app.registration.RegistrationFlow
import app.session.TaxiSessionManager
import java.util.concurrent.CopyOnWriteArrayList
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.AbstractBaseComposingFragment
import lime.taxi.key.lib.ngui.FirstRunActivity
import lime.taxi.key.lib.ngui.WrongApiVersionActivity
import lime.taxi.key.lib.ngui.frmFromMap
import lime.taxi.key.lib.ngui.frmMainWithMap
import lime.taxi.key.lib.ngui.frmRegister
import lime.taxi.key.lib.ngui.frmSearchingForAutoChoose
import lime.taxi.key.lib.ngui.frmSearchingForAutoChooseConfirm
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap
import lime.taxi.taxiclient.webAPIv2.ParamDistrictInfo
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoCheckOrder
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

class ApplicationManager(private val session: TaxiSessionManager) {
    private val firstRunState: DistrictState = DistrictState(this)
    @JvmField
    val registrationController: LoginState = LoginState(this)
    @JvmField
    val orderController: OrderManager = OrderManager(this)
    /**
     * Holds the LoadSettingsState, which is also the initial currentState; resetToIdle calls its
     * startLogin.
     */
    private val idleState: LoadSettingsState = LoadSettingsState(this)
    /**
     * Holds the IdleState; retryApiCheck calls its goBack.
     */
    private val wrongApiState: IdleState = IdleState(this)

    /**
     * Only setState assigns this, so the exit and enter hooks run around every change.
     */
    var currentState: AppState = idleState
        private set

    /**
     * Copy-on-write, so notifyListeners iterates over a snapshot and a listener added during a
     * callback does not break the loop.
     */
    private val listeners: CopyOnWriteArrayList<ResultListener> = CopyOnWriteArrayList<ResultListener>()

    private val logger: CrashLogger = CrashLogger.getInstance()

    /**
     * The registration secret key the server pushes (FCM payload type 4); a PIN request waits for
     * it.
     */
    val fcmSecret = MutableLiveData<String?>()

    class PendingOrderState(val orderRefId: String)

    class ConfirmedOrderState(val orderRefId: String)

    /**
     * Returns what the UI should show for orderRefId. The four non-order states map to a whole
     * activity, or for LoadSettingsState to a result that only clears the stack; any other state
     * falls through to choosing an order fragment. A null fragment in the result means the current
     * screen is kept.
     */
    fun createStateUiResult(
        context: Context,
        orderRefId: String,
        currentFragment: Fragment?
    ): StateUiResult {

        // Only these four composing map screens may be replaced automatically; any other fragment
        // on screen is left alone.
        fun isOrderMapFragment(fragment: Fragment): Boolean {
            return fragment is frmFromMap ||
                    fragment is frmMainWithMap ||
                    fragment is frmSearchingForAutoChoose ||
                    fragment is frmSearchingForAutoChooseConfirm
        }

        when (currentState) {
            is DistrictState -> {
                val intent = Intent(context, FirstRunActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the activity and drops
                // the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                return StateUiResult(orderRefId, intent = intent)
            }
            is LoginState -> {
                val intent = Intent(context, frmRegister::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                return StateUiResult(orderRefId, intent = intent)
            }
            is IdleState -> {
                val intent = Intent(context, WrongApiVersionActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                return StateUiResult(orderRefId, intent = intent)
            }
            is LoadSettingsState -> {
                // No intent and no fragment: the caller only clears its back stack.
                return StateUiResult(orderRefId, intent = null, clearStack = true)
            }
        }

        // When the session has an order service for this ref, the progress screen takes precedence
        // over every composing screen.
        val orderStateMachine = session.getOrderService(orderRefId)
        var result: Fragment? = null

        // A running order shows its progress screen; otherwise the composing screen for the current screen state
        orderStateMachine?.let {
            // Skipped when the progress screen is already shown, so repeated calls return a null
            // fragment instead of recreating it.
            if (currentFragment?.javaClass != frmOrderProgressOnMap::class.java)
                result = frmOrderProgressOnMap.newInstance(orderRefId)
        } ?: run {
            // Composing screens are offered only for the controller's current ref; for any other
            // ref the result stays null.
            if (session.appStateHolder.orderController.isCurrentRef(orderRefId)) {
                val fragmentFactory =
                    when (val state = session.orderState.screen) {

                        is FromMapRequest -> {
                            // While the order is being created, a FromMapRequest still shows the
                            // main map screen rather than the from-map screen.
                            if (session.appStateHolder.orderController.isOrderCreating) {
                                FragmentFactory(frmMainWithMap::class.java) {
                                    frmMainWithMap.newInstance(orderRefId)
                                }
                            } else
                                FragmentFactory(frmFromMap::class.java) {
                                    frmFromMap.newInstance(orderRefId)
                                }
                        }

                        is MainMapRequest -> {
                            FragmentFactory(frmMainWithMap::class.java) {
                                frmMainWithMap.newInstance(orderRefId)
                            }
                        }

                        is SearchingRequest -> {
                            FragmentFactory(frmSearchingForAutoChoose::class.java) {
                                frmSearchingForAutoChoose.newInstance(orderRefId)
                            }
                        }

                        is AutoConfirmScreen -> {
                            FragmentFactory(frmSearchingForAutoChooseConfirm::class.java) {
                                frmSearchingForAutoChooseConfirm.newInstance(
                                    state.autoInfo,
                                    orderRefId,
                                )
                            }
                        }
                    }

                // Example: the user is on frmFromMap and the screen becomes SearchingRequest; the
                // classes differ and frmFromMap is a map fragment, so a new
                // frmSearchingForAutoChoose is built. On a non-map fragment, or on one of the same
                // class, nothing is built.
                if (currentFragment == null
                    || (
                            currentFragment.javaClass != fragmentFactory.fragmentClass
                                    && isOrderMapFragment(currentFragment)
                            )
                ) {
                    result = fragmentFactory.factory()
                }
            }
        }

        // The positional arguments are: no intent, the chosen fragment or null, no stack clearing,
        // and back allowed.
        return StateUiResult(orderRefId, null, result, false, true)
    }

    fun getEstimateCostInfo(): ParamEstimCostInfoCheckOrder? {
        return orderController.stateDelegate.estimCostInfo
    }

    fun getRegistrationProcess(): RegistrationFlow {
        val result: RegistrationFlow = registrationController.userProfileSession
        return result
    }

    /**
     * Comparison uses equals, so passing the current state again does nothing. onExit runs while
     * the old state is still current, and onEnter runs after the field already points to the new
     * one.
     */
    fun setState(newState: AppState) {
        if (newState != currentState) {
            logger.logInfo("Transition from line state: " + currentState + " to: " + newState)
            currentState.onExit()
            currentState = newState
            newState.onEnter()
        }
    }

    /**
     * The listener is registered twice: here for notifyListeners, and in the order controller. The
     * list accepts duplicates, so adding the same listener twice makes it fire twice.
     */
    fun addListener(listener: ResultListener) {
        listeners.add(listener)
        orderController.addListener(listener)
    }


    val composingOrderData: ComposingOrderData
        get() = orderController.stateDelegate.orderData


    /**
     * Every listener gets onAuthResult with the controller's current ref and false, whatever
     * action triggered the call.
     */
    fun notifyListeners() {
        for (listener in listeners) {
            listener.onAuthResult(orderController.currentRefId, false)
        }
    }

    fun resetFirstRun() {
        // Restarts the district step directly on its state object, without setState and without
        // notifying listeners.
        firstRunState.onStart()
    }

    /**
     * The current state decides what a district choice means; listeners are notified afterwards in
     * every case.
     */
    fun chooseDistrict(district: ParamDistrictInfo) {
        currentState.onDistrictChanged(district)
        notifyListeners()
    }

    fun selectDistrict(district: ParamDistrictInfo) {
        // Unlike chooseDistrict, this bypasses the current state and notifies no one.
        registrationController.changeDistrict(district)
    }


    fun submitPhone(phone: String, pincode: String) {
        currentState.onRegisterPin(phone, pincode)
        notifyListeners()
    }

    /**
     * Pairs a fragment class with a constructor, so the class can be compared with the shown
     * fragment before any instance is built.
     */
    private class FragmentFactory(
        val fragmentClass: Class<*>,
        val factory: () -> AbstractBaseComposingFragment<*>
    )

    fun getOrderInfo(refId: String): ParamRespOrderInfo {
        return orderController.getOrderInfo(refId)
    }

    class OrderFlag(val orderRefId: String, val flagged: Boolean)

    fun cancel() {
        /**
         * Delegates to the current state's onRestoreState, then notifies listeners.
         */
        currentState.onRestoreState()
        notifyListeners()
    }

    override fun toString(): String {
        return String.format(
            "ApplicationManager currentState=(%s)",
            currentState.toString()
        )
    }

    fun resetToIdle() {
        // Calls startLogin on the LoadSettingsState whatever the current state is, then notifies
        // listeners.
        idleState.startLogin()
        notifyListeners()
    }

    fun retryApiCheck() {
        // Acts only when the current state is not an IdleState; then the held IdleState's goBack
        // runs and listeners are notified. While an IdleState is current, the call does nothing.
        if (currentState !is IdleState) {
            wrongApiState.goBack()
            notifyListeners()
        }
    }
}
