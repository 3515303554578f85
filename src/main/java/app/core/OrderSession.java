package app.core;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import app.model2.ResultKind;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.taxiclient.webAPIv2.ParamCouponInfo;
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoCheckOrder;

/**
 * The order being composed: its data, the screen it is on, its validation and the runs that
 * create it on the server. CheckOrderPresenter implements it.
 */
public interface OrderSession {
    ComposingOrderData getOrderData();

    ParamEstimCostInfoCheckOrder getEstimCostInfo();

    ScreenState getScreen();

    MutableLiveData<Boolean> getStateLiveData();

    /**
     * The coupon chosen for the order automatically.
     */
    MutableLiveData<ParamCouponInfo> getCouponSelector();

    void updateScreen(Fragment fragment);

    ScreenState resolveScreen(Fragment fragment);

    ValidationResult nextState(boolean checkForm);

    void chooseAuto(int autoId);

    void startCheckOrder();

    void cloneEstimCost();

    void startRunning(ResultKind runningType);
}
