/*
 * Gathers the seventeen fields of one order request, from the credential and address list through
 * payment flags and features to the offered cost and form data. It is built whole through the
 * seventeen-argument constructor, or by Jackson through the no-argument constructor and setters,
 * with unknown JSON properties skipped. equals, hashCode and toString each cover all seventeen
 * fields, so two orders match only when every one of them does.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

/**
 * The order as composed: addresses in route order, the chosen tariff option, the pre-order time
 * ("yyyy-MM-dd HH:mm:ss", null for now), the payment (bonus, card binding, contract, coupon), the
 * chosen car and the cost last shown (offerCost). Compared by value and copied by a JSON round trip.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqOrder implements Serializable {

    private ParamReqAuthRec authrec;
    /**
     * A List, so order matters for equals: the same addresses in another order make two orders
     * unequal.
     */
    private List<SerializedAddress> addresses;
    private String comment;
    /**
     * Boxed Integer, so it can be null, which equals treats as different from 0.
     */
    private Integer optionId;
    /**
     * Kept as a string and never parsed here, so a malformed time passes through unchanged.
     */
    private String endtime;
    private String refid;
    /**
     * platform and deviceModel sit here beside the deviceModel inside authrec; nothing here keeps
     * the two in step.
     */
    private String platform;
    private String deviceModel;
    /**
     * The three payment flags are primitives that default to false and are independent: nothing
     * here stops two of them from being true at once.
     */
    private boolean withbonus;
    private boolean withcardpayment;
    private boolean withdogovor;
    /**
     * bindingId, toAutoId and couponId stay null until set.
     */
    private String bindingId;
    private Integer toAutoId;
    /**
     * Compared element by element in order; ParamReqOrderFeatureInfo compares idx and selected, so
     * a list holding (1, true) differs from one holding (1, false).
     */
    private List<ParamReqOrderFeatureInfo> features;
    private Integer couponId;
    /**
     * BigDecimal equality includes scale, so an offerCost of 150.0 and one of 150.00 make two
     * otherwise identical orders unequal and hash differently.
     */
    private BigDecimal offerCost;
    private ParamReqFormData formData;

    public ParamReqOrder() {
    }

    /**
     * Arguments follow field declaration order, and the adjacent strings and the three booleans
     * can be swapped without a compile error; the lists are stored as passed, not copied, so later
     * changes made by the caller show up in this order.
     */
    public ParamReqOrder(ParamReqAuthRec authrec, List<SerializedAddress> addresses, String comment, Integer optionId, String endtime, String refid, String platform, String deviceModel, boolean withbonus, boolean withcardpayment, boolean withdogovor, String bindingId, Integer toAutoId, List<ParamReqOrderFeatureInfo> features, Integer couponId, BigDecimal offerCost, ParamReqFormData formData) {
        this.authrec = authrec;
        this.addresses = addresses;
        this.comment = comment;
        this.optionId = optionId;
        this.endtime = endtime;
        this.refid = refid;
        this.platform = platform;
        this.deviceModel = deviceModel;
        this.withbonus = withbonus;
        this.withcardpayment = withcardpayment;
        this.withdogovor = withdogovor;
        this.bindingId = bindingId;
        this.toAutoId = toAutoId;
        this.features = features;
        this.couponId = couponId;
        this.offerCost = offerCost;
        this.formData = formData;
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this order and its hash.
     */
    public List<SerializedAddress> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<SerializedAddress> addresses) {
        this.addresses = addresses;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getOptionId() {
        return optionId;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public boolean isWithbonus() {
        return withbonus;
    }

    public void setWithbonus(boolean withbonus) {
        this.withbonus = withbonus;
    }

    public boolean isWithcardpayment() {
        return withcardpayment;
    }

    public void setWithcardpayment(boolean withcardpayment) {
        this.withcardpayment = withcardpayment;
    }

    public boolean isWithdogovor() {
        return withdogovor;
    }

    public void setWithdogovor(boolean withdogovor) {
        this.withdogovor = withdogovor;
    }

    public String getBindingId() {
        return bindingId;
    }

    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
    }

    public Integer getToAutoId() {
        return toAutoId;
    }

    public void setToAutoId(Integer toAutoId) {
        this.toAutoId = toAutoId;
    }

    public List<ParamReqOrderFeatureInfo> getFeatures() {
        return features;
    }

    public void setFeatures(List<ParamReqOrderFeatureInfo> features) {
        this.features = features;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public BigDecimal getOfferCost() {
        return offerCost;
    }

    public void setOfferCost(BigDecimal offerCost) {
        this.offerCost = offerCost;
    }

    public ParamReqFormData getFormData() {
        return formData;
    }

    public void setFormData(ParamReqFormData formData) {
        this.formData = formData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Checking getClass rather than instanceof keeps any subclass from equalling a base order.
        if (o == null || getClass() != o.getClass()) return false;
        ParamReqOrder that = (ParamReqOrder) o;
        // Objects.equals counts two nulls as equal, so two fresh orders from the no-argument
        // constructor compare equal.
        return Objects.equals(authrec, that.authrec)
                && Objects.equals(addresses, that.addresses)
                && Objects.equals(comment, that.comment)
                && Objects.equals(optionId, that.optionId)
                && Objects.equals(endtime, that.endtime)
                && Objects.equals(refid, that.refid)
                && Objects.equals(platform, that.platform)
                && Objects.equals(deviceModel, that.deviceModel)
                && withbonus == that.withbonus
                && withcardpayment == that.withcardpayment
                && withdogovor == that.withdogovor
                && Objects.equals(bindingId, that.bindingId)
                && Objects.equals(toAutoId, that.toAutoId)
                && Objects.equals(features, that.features)
                && Objects.equals(couponId, that.couponId)
                && Objects.equals(offerCost, that.offerCost)
                && Objects.equals(formData, that.formData);
    }

    @Override
    public int hashCode() {
        // Hashes the same seventeen fields as equals, so equal orders hash alike; editing an order
        // held in a HashSet or used as a HashMap key leaves it unfindable there.
        return Objects.hash(authrec, addresses, comment, optionId, endtime, refid, platform, deviceModel, withbonus, withcardpayment, withdogovor, bindingId, toAutoId, features, couponId, offerCost, formData);
    }

    @Override
    public String toString() {
        // Includes every field, with nested values and list contents rendered through their own
        // toString, so the output for one order can be long.
        return "ParamReqOrder{" +
                "authrec=" + authrec +
                ", addresses=" + addresses +
                ", comment='" + comment + '\'' +
                ", optionId=" + optionId +
                ", endtime='" + endtime + '\'' +
                ", refid='" + refid + '\'' +
                ", platform='" + platform + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", withbonus=" + withbonus +
                ", withcardpayment=" + withcardpayment +
                ", withdogovor=" + withdogovor +
                ", bindingId='" + bindingId + '\'' +
                ", toAutoId=" + toAutoId +
                ", features=" + features +
                ", couponId=" + couponId +
                ", offerCost=" + offerCost +
                ", formData=" + formData +
                '}';
    }
}
