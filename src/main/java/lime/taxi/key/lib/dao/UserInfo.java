/*
 * Holds the signed-in user's phone, PIN, cached profile and last payment choice, and is written
 * and read both by Jackson (unknown JSON properties are skipped) and by Java serialization.
 * getPaymentType turns the stored variant and card into a PaymentType for an order being composed.
 */
package lime.taxi.key.lib.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lime.taxi.key.lib.comm.payment.PaymentType;
import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.key.lib.comm.payment.PaymentTypeCash;
import lime.taxi.key.lib.comm.payment.PaymentTypeContract;
import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReadUserProfile;

/**
 * The registered user: phone and PIN (the credential of every request), profile, and the payment
 * chosen last (lastPaymentVariant 1 cash, 2 contract, 3 card lastCardUsed).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo implements Serializable {

    private String phone;
    private String pin;
    private ParamCardBindInfo lastCardUsed;
    /**
     * getPaymentType reads only the values 2 and 3; any other value, including the default 0,
     * yields cash.
     */
    private int lastPaymentVariant;
    private ParamReadUserProfile userProfile;

    /**
     * The no-argument constructor plus the setters let Jackson build the object from JSON.
     */
    public UserInfo() {
    }

    public UserInfo(String phone, String pin, ParamCardBindInfo lastCardUsed, int lastPaymentVariant, ParamReadUserProfile userProfile) {
        this.phone = phone;
        this.pin = pin;
        this.lastCardUsed = lastCardUsed;
        this.lastPaymentVariant = lastPaymentVariant;
        this.userProfile = userProfile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public ParamCardBindInfo getLastCardUsed() {
        return lastCardUsed;
    }

    public void setLastCardUsed(ParamCardBindInfo lastCardUsed) {
        this.lastCardUsed = lastCardUsed;
    }

    public int getLastPaymentVariant() {
        return lastPaymentVariant;
    }

    public void setLastPaymentVariant(int lastPaymentVariant) {
        this.lastPaymentVariant = lastPaymentVariant;
    }

    public ParamReadUserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(ParamReadUserProfile userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * The payment of the variant chosen last (a card only while lastCardUsed is set, else cash);
     * the bonus and coupon of order, when given, carry over.
     */
    public PaymentType getPaymentType(ComposingOrderData order) {
        // A null order means no bonus and no coupon, so getPaymentType(null) still returns a
        // payment.
        boolean withBonus = order != null && order.getWithbonus();
        Integer couponId = order == null ? null : order.getCouponId();
        // Contract payment takes neither the bonus flag nor the coupon, so both are dropped for
        // variant 2.
        if (lastPaymentVariant == 2) {
            return new PaymentTypeContract();
        }
        // Variant 3 with no stored card falls through to cash: with variant 3, lastCardUsed null,
        // and an order with bonus on and coupon 7, the result is PaymentTypeCash(true, 7).
        if (lastPaymentVariant == 3 && lastCardUsed != null) {
            return new PaymentTypeCard(withBonus, couponId, lastCardUsed);
        }
        return new PaymentTypeCash(withBonus, couponId);
    }

    @Override
    public String toString() {
        // The PIN is left out of the text; the other four fields appear through their own
        // toString.
        return "UserInfo{phone='" + phone + "', lastPaymentVariant=" + lastPaymentVariant + ", lastCardUsed=" + lastCardUsed
                + ", userProfile=" + userProfile + '}';
    }
}
