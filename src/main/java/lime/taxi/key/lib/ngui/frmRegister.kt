/*
 * Shows the registration screens by turning the registration process step into a displayed step
 * and swapping the matching fragment into the container. Step change events, back presses and the
 * phone, PIN and user-info callbacks all go through
 * storage.appStateHolder.getRegistrationProcess(), and each step change ends in
 * updateDisplayState. currentStep keeps the last displayed step across recreation, so it can
 * choose between forward and backward animations. progressVisible, the main-thread handler and
 * stepRunnable work together to show the progress bar only when a step needing it lasts past 500
 * ms.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.binding.LoadingScrollBinding
import app.res.AttrIds
import app.res.BoolIds
import app.res.DrawableIds
import androidx.lifecycle.Lifecycle
import app.registration.RegistrationFlow

class frmRegister : AbstractBaseActivityKt<LoadingScrollBinding>(LoadingScrollBinding::inflate), frmRegisterPhone.ICallback, frmRegisterPinCode.ICallback,
    frmRegisterUserInfo.ICallback {
    /** Показывался ли прогресс */
    private var progressVisible = false
    /** Предыдущий шаг. При инициализации ему присваивается заведомо невозможное значение */
    private var currentStep = -10
    /**
     * Runs stepRunnable on the main thread. onDestroy clears it.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun showFragment(forward: Boolean, f: Fragment) {
        logger.checkActive()

        val ft = supportFragmentManager.beginTransaction()

        // Going backward swaps the animation pairs, so the pop animations play on entry and the
        // enter animations play on pop.
        if (forward)
            ft.setCustomAnimations(AttrIds.enter, AttrIds.exit,
                AttrIds.popEnter, AttrIds.popExit)
        else
            ft.setCustomAnimations(AttrIds.popEnter, AttrIds.popExit,
                AttrIds.enter, AttrIds.exit)

        ft.replace(DrawableIds.fragmentContainer, f)
        ft.commit()
    }

    /**
     * скрывает progressBar
     */
    private fun hideProgress() {
        // Clearing the flag also makes any pending stepRunnable do nothing, because the runnable
        // checks progressVisible.
        progressVisible = false
        requireBinding().progressBar.visibility = View.INVISIBLE
    }

    override fun showProgress() {
        hideProgress()
    }

    override fun onSaveSuccess() {
        logger.checkActive()
        storage.appStateHolder.getRegistrationProcess().start()
    }

    override fun onPhoneNumber(phoneNumber: String) {
        logger.checkActive()
        storage.appStateHolder.getRegistrationProcess().submitPhone(phoneNumber)
    }

    override fun onBackPressed() {
        // If advanceStep returns false, the registration state is reset to idle and the activity
        // closes.
        if (!storage.appStateHolder.getRegistrationProcess().advanceStep()) {
            storage.appStateHolder.resetToIdle()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(applicationContext, BoolIds.statusBar)

        // Если случилось пересоздавание, то восстанавливаем предыдущий шаг
        if (savedInstanceState != null) {
            // The restored step is used as the reference for the forward/backward decision. The
            // default keeps the -10 sentinel.
            currentStep = savedInstanceState.getInt("prevStep", currentStep)
        }
        // force = true replaces the fragment for the current step even when the restored step
        // equals it.
        updateDisplayState(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending stepRunnable so it cannot touch the views after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    fun onEventMainThread(e: RegistrationFlow.StepChangedEvent) {
        updateDisplayState(false)
    }

    override fun onPinCodeEntered(pinCode: String) {
        logger.checkActive()
        storage.appStateHolder.getRegistrationProcess().submitPin(pinCode)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var res = false

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                res = super.onOptionsItemSelected(item)
            }

            else -> res = super.onOptionsItemSelected(item)
        }

        return res
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putInt("prevStep", currentStep)
        super.onSaveInstanceState(savedInstanceState)
    }

    // region Animations

    private val stepRunnable = Runnable {
        // It acts only if the screen is started and no hide or second toggle has cleared the flag
        // in the 500 ms wait. Re-running updateDisplayState then toggles again and shows the bar
        // if the step still needs it.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && progressVisible)
            updateDisplayState(false)
    }

    /** Показать progressBar, если шаг не поменялся в течение 500 мс */
    private fun toggleProgress() {
        if(!progressVisible) {
            progressVisible = true
            // First call: arm the flag and schedule the check. Example: step 3 arms at 0 ms; at
            // 500 ms the runnable finds step 3 again, and this branch's else makes the bar
            // visible.
            handler.postDelayed(stepRunnable, 500)
        } else {
            progressVisible = false
            // Second call while armed: show the bar and clear the flag, so the next call arms
            // again.
            requireBinding().progressBar.visibility = View.VISIBLE
        }
    }

    override fun onBeforeSubmit() {
        toggleProgress()
    }

    // endregion


    /**
     * переходы вперёд и назад ("update" вызывается после каждого step changed event)
     *
     * @param force если равно true, то переводит на новый step вне зависимости от текущего шага
     */
    private fun updateDisplayState(force: Boolean) {
        logger.checkActive()

        var displayedStep: Int
        val realStep: Int
        var checkpadVisible: Boolean

        // Process steps map to screens as follows: 2 and 3 map to 3 (phone), 4, 5 and 6 map to 4
        // (PIN), 7 maps to 5 (user info), 8 maps to 6, and anything else maps to 1. Steps 3, 5 and
        // 6 also need the progress bar.
        when (storage.appStateHolder.getRegistrationProcess().step) {
            2 -> {
                displayedStep = 3
                realStep = displayedStep
                checkpadVisible = false
            }

            3 -> {
                displayedStep = 3
                realStep = displayedStep
                checkpadVisible = true
            }

            4 -> {
                displayedStep = 4
                realStep = displayedStep
                checkpadVisible = false
            }

            5, 6 -> {
                displayedStep = 4
                realStep = displayedStep
                checkpadVisible = true
            }

            7 -> {
                displayedStep = 5
                realStep = displayedStep
                checkpadVisible = false
            }

            8 -> {
                displayedStep = 6
                realStep = displayedStep
                checkpadVisible = false
            }

            else -> {
                displayedStep = 1
                realStep = displayedStep
                checkpadVisible = false
            }
        }


        logger.logInfo("onUpdateDisplayState currentStep=$displayedStep")
        // This runs before the unchanged-step return, so the progress logic applies even when no
        // fragment changes.
        if (checkpadVisible)
            toggleProgress()
        else
            hideProgress()


        // Without force, staying on the same displayed step skips the transition. The -10 sentinel
        // means no step was shown yet, so the first update always continues.
        if (!force && this.currentStep == displayedStep && currentStep != -10)
        // шаг не поменялся - не спешим с анимацией
        {
            return
        }


        // определяем, вперёд или назад двигаемся
        val forward = (displayedStep >= this.currentStep)

        this.currentStep = displayedStep

        // Displayed steps 1 and 6 replace no fragment, but currentStep is still updated above.
        if (realStep == 3)
            showFragment(forward, frmRegisterPhone())
        else if (realStep == 4) {
            val f = frmRegisterPinCode.newInstance()
            showFragment(forward, f)
        } else if (realStep == 5) {
            showFragment(forward, frmRegisterUserInfo())
        }
    }

    companion object
}
