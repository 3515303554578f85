/*
 * Describes one order as the server reports it: its route, times, state code, car and trip data,
 * cost estimates, payment, chat and feedback flags. Jackson builds it with the no-argument
 * constructor and the setters, one per field, and skips properties it does not know; the
 * constructor taking every field builds one in code. A caller tells a live order from a finished
 * one by testing getState() against the two static lists, which, being static, are neither read
 * from nor written to JSON. Fields are plain mutable state with no checks, so any value the answer
 * carries is kept as it is.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * An order as the server sees it. state: 1 searching for a car, 2 a car is offered and awaits the
 * client's confirmation, 3 the car is on its way (autoinfo.waiting minutes), 4 the car has arrived,
 * 5 the trip is on, 8 waiting for a driver, 61 a driver is assigned; terminal: 6 finished, 7
 * cancelled, 63 paid by card. autoOnMap: the other cars near the order. timestamp: the server's
 * time of this answer in ms.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespOrderInfo implements Serializable {

    /**
     * Primitive fields such as this one keep 0 or false when the answer lacks the property,
     * because Jackson calls a setter only for properties that are present; absent objects, lists
     * and boxed numbers stay null.
     */
    private int idx;
    private String refId;
    /**
     * The only field with a non-null default: an answer without addresses gives an empty list,
     * while autoOnMap and choosedFeatures stay null in the same case.
     */
    private List<ParamAddressInfo> addressList = new ArrayList<>();
    private String comment;
    private boolean predvar;
    private Date createtime;
    private Date endtime;
    /**
     * Matched against executableStatesList and terminalStatesList; a code found in neither, such
     * as the default 0 of an answer without a state, counts as neither live nor finished.
     */
    private int state;
    /**
     * The getter and setter keep the underscore, so the JSON property is cancel_reason, not a
     * camel-case name.
     */
    private String cancel_reason;
    private ParamAutoInfo autoinfo;
    private ParamTripInfo tripInfo;
    private List<ParamAutoInfo> autoOnMap;
    /**
     * A long because a millisecond count passes the int limit of 2,147,483,647 after under 25
     * days.
     */
    private long timestamp;
    private boolean withcardpayment;
    /**
     * Accessed through getIsbonustrip and setIsbonustrip, so the JSON property keeps its prefix as
     * isbonustrip; withcardpayment and hasFeedback use is-getters instead, which Jackson maps to
     * the names without the prefix.
     */
    private boolean isbonustrip;
    private String dogovorname;
    /**
     * Boxed so an order without a coupon reads as null, not as 0; unboxing it into an int while it
     * is null throws NullPointerException.
     */
    private Integer couponid;
    /**
     * The main and the alternative estimate share one type; each is null when the answer leaves it
     * out.
     */
    private ParamEstimCostInfoOrderInfo estimCostInfo;
    private ParamEstimCostInfoOrderInfo alterEstimCostInfo;
    private boolean needShowAlterOption;
    private String bindingid;
    private List<Integer> choosedFeatures;
    private boolean statePaymentAutomatic;
    /**
     * BigDecimal keeps the amount exact, for example 0.1 plus 0.2 gives 0.3 where doubles give
     * 0.30000000000000004; compare values with compareTo, since equals also checks scale and finds
     * 1.0 and 1.00 unequal.
     */
    private BigDecimal tip;
    private boolean skipFoundAutoConfirm;
    private String lastChatMessageId;
    private boolean chatAvailable;
    private boolean completed;
    private String fiscalUrl;
    private String formComment;
    private String orderNumber;
    /**
     * A form type from the request side, used here to report the form data back with the order.
     */
    private ParamReqFormData formData;
    private Date arrivedTime;
    private boolean hasFeedback;

    public ParamRespOrderInfo() {
    }

    /**
     * Stores each argument as given with no checks or copies, so the lists passed in are shared
     * with the caller and a null addressList replaces the empty default. Many neighbouring
     * parameters share a type, for example createtime and endtime, estimCostInfo and
     * alterEstimCostInfo, or runs of booleans and Strings, so swapped arguments still compile.
     */
    public ParamRespOrderInfo(int idx, String refId, List<ParamAddressInfo> addressList, String comment, boolean predvar, Date createtime, Date endtime, int state, String cancel_reason, ParamAutoInfo autoinfo, ParamTripInfo tripInfo, List<ParamAutoInfo> autoOnMap, long timestamp, boolean withcardpayment, boolean isbonustrip, String dogovorname, Integer couponid, ParamEstimCostInfoOrderInfo estimCostInfo, ParamEstimCostInfoOrderInfo alterEstimCostInfo, boolean needShowAlterOption, String bindingid, List<Integer> choosedFeatures, boolean statePaymentAutomatic, BigDecimal tip, boolean skipFoundAutoConfirm, String lastChatMessageId, boolean chatAvailable, boolean completed, String fiscalUrl, String formComment, String orderNumber, ParamReqFormData formData, Date arrivedTime, boolean hasFeedback) {
        this.idx = idx;
        this.refId = refId;
        this.addressList = addressList;
        this.comment = comment;
        this.predvar = predvar;
        this.createtime = createtime;
        this.endtime = endtime;
        this.state = state;
        this.cancel_reason = cancel_reason;
        this.autoinfo = autoinfo;
        this.tripInfo = tripInfo;
        this.autoOnMap = autoOnMap;
        this.timestamp = timestamp;
        this.withcardpayment = withcardpayment;
        this.isbonustrip = isbonustrip;
        this.dogovorname = dogovorname;
        this.couponid = couponid;
        this.estimCostInfo = estimCostInfo;
        this.alterEstimCostInfo = alterEstimCostInfo;
        this.needShowAlterOption = needShowAlterOption;
        this.bindingid = bindingid;
        this.choosedFeatures = choosedFeatures;
        this.statePaymentAutomatic = statePaymentAutomatic;
        this.tip = tip;
        this.skipFoundAutoConfirm = skipFoundAutoConfirm;
        this.lastChatMessageId = lastChatMessageId;
        this.chatAvailable = chatAvailable;
        this.completed = completed;
        this.fiscalUrl = fiscalUrl;
        this.formComment = formComment;
        this.orderNumber = orderNumber;
        this.formData = formData;
        this.arrivedTime = arrivedTime;
        this.hasFeedback = hasFeedback;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this order.
     */
    public List<ParamAddressInfo> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<ParamAddressInfo> addressList) {
        this.addressList = addressList;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Uses a get prefix on a boolean; Jackson accepts it, so the property is still predvar.
     */
    public boolean getPredvar() {
        return predvar;
    }

    public void setPredvar(boolean predvar) {
        this.predvar = predvar;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public Date getEndtime() {
        return endtime;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    /**
     * Returns the raw code; to decide whether tracking goes on, test
     * executableStatesList.contains(getState()), which autoboxes the int, so 61 is found there
     * while 63 is found only in terminalStatesList.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public ParamAutoInfo getAutoinfo() {
        return autoinfo;
    }

    public void setAutoinfo(ParamAutoInfo autoinfo) {
        this.autoinfo = autoinfo;
    }

    public ParamTripInfo getTripInfo() {
        return tripInfo;
    }

    public void setTripInfo(ParamTripInfo tripInfo) {
        this.tripInfo = tripInfo;
    }

    public List<ParamAutoInfo> getAutoOnMap() {
        return autoOnMap;
    }

    public void setAutoOnMap(List<ParamAutoInfo> autoOnMap) {
        this.autoOnMap = autoOnMap;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isWithcardpayment() {
        return withcardpayment;
    }

    public void setWithcardpayment(boolean withcardpayment) {
        this.withcardpayment = withcardpayment;
    }

    public boolean getIsbonustrip() {
        return isbonustrip;
    }

    public void setIsbonustrip(boolean isbonustrip) {
        this.isbonustrip = isbonustrip;
    }

    public String getDogovorname() {
        return dogovorname;
    }

    public void setDogovorname(String dogovorname) {
        this.dogovorname = dogovorname;
    }

    public Integer getCouponid() {
        return couponid;
    }

    public void setCouponid(Integer couponid) {
        this.couponid = couponid;
    }

    public ParamEstimCostInfoOrderInfo getEstimCostInfo() {
        return estimCostInfo;
    }

    public void setEstimCostInfo(ParamEstimCostInfoOrderInfo estimCostInfo) {
        this.estimCostInfo = estimCostInfo;
    }

    public ParamEstimCostInfoOrderInfo getAlterEstimCostInfo() {
        return alterEstimCostInfo;
    }

    public void setAlterEstimCostInfo(ParamEstimCostInfoOrderInfo alterEstimCostInfo) {
        this.alterEstimCostInfo = alterEstimCostInfo;
    }

    public boolean isNeedShowAlterOption() {
        return needShowAlterOption;
    }

    public void setNeedShowAlterOption(boolean needShowAlterOption) {
        this.needShowAlterOption = needShowAlterOption;
    }

    public String getBindingid() {
        return bindingid;
    }

    public void setBindingid(String bindingid) {
        this.bindingid = bindingid;
    }

    public List<Integer> getChoosedFeatures() {
        return choosedFeatures;
    }

    public void setChoosedFeatures(List<Integer> choosedFeatures) {
        this.choosedFeatures = choosedFeatures;
    }

    public boolean isStatePaymentAutomatic() {
        return statePaymentAutomatic;
    }

    public void setStatePaymentAutomatic(boolean statePaymentAutomatic) {
        this.statePaymentAutomatic = statePaymentAutomatic;
    }

    public BigDecimal getTip() {
        return tip;
    }

    public void setTip(BigDecimal tip) {
        this.tip = tip;
    }

    /**
     * Another get-prefixed boolean; the JSON property stays skipFoundAutoConfirm.
     */
    public boolean getSkipFoundAutoConfirm() {
        return skipFoundAutoConfirm;
    }

    public void setSkipFoundAutoConfirm(boolean skipFoundAutoConfirm) {
        this.skipFoundAutoConfirm = skipFoundAutoConfirm;
    }

    /**
     * Kept as a String, so ids are compared with equals and not by numeric order.
     */
    public String getLastChatMessageId() {
        return lastChatMessageId;
    }

    public void setLastChatMessageId(String lastChatMessageId) {
        this.lastChatMessageId = lastChatMessageId;
    }

    public boolean isChatAvailable() {
        return chatAvailable;
    }

    public void setChatAvailable(boolean chatAvailable) {
        this.chatAvailable = chatAvailable;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getFiscalUrl() {
        return fiscalUrl;
    }

    public void setFiscalUrl(String fiscalUrl) {
        this.fiscalUrl = fiscalUrl;
    }

    public String getFormComment() {
        return formComment;
    }

    public void setFormComment(String formComment) {
        this.formComment = formComment;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public ParamReqFormData getFormData() {
        return formData;
    }

    public void setFormData(ParamReqFormData formData) {
        this.formData = formData;
    }

    public Date getArrivedTime() {
        return arrivedTime;
    }

    public void setArrivedTime(Date arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    public boolean isHasFeedback() {
        return hasFeedback;
    }

    public void setHasFeedback(boolean hasFeedback) {
        this.hasFeedback = hasFeedback;
    }

    /**
     * States in which the order is still being carried out and is tracked by polling.
     */
    public static final List<Integer> executableStatesList = Collections.unmodifiableList(Arrays.asList(1, 2, 3, 4, 5, 8, 61));

    /**
     * States after which the order does not change any more.
     */
    public static final List<Integer> terminalStatesList = Collections.unmodifiableList(Arrays.asList(6, 7, 63));

    /**
     * Prints every field in declaration order; String fields sit in single quotes, so a null
     * prints as 'null' and an empty one as '', nested objects use their own toString and Dates use
     * Date.toString in the JVM's default time zone. The static state lists are not printed.
     */
    @Override
    public String toString() {
        return "ParamRespOrderInfo{" +
                "idx=" + idx +
                ", refId='" + refId + '\'' +
                ", addressList=" + addressList +
                ", comment='" + comment + '\'' +
                ", predvar=" + predvar +
                ", createtime=" + createtime +
                ", endtime=" + endtime +
                ", state=" + state +
                ", cancel_reason='" + cancel_reason + '\'' +
                ", autoinfo=" + autoinfo +
                ", tripInfo=" + tripInfo +
                ", autoOnMap=" + autoOnMap +
                ", timestamp=" + timestamp +
                ", withcardpayment=" + withcardpayment +
                ", isbonustrip=" + isbonustrip +
                ", dogovorname='" + dogovorname + '\'' +
                ", couponid=" + couponid +
                ", estimCostInfo=" + estimCostInfo +
                ", alterEstimCostInfo=" + alterEstimCostInfo +
                ", needShowAlterOption=" + needShowAlterOption +
                ", bindingid='" + bindingid + '\'' +
                ", choosedFeatures=" + choosedFeatures +
                ", statePaymentAutomatic=" + statePaymentAutomatic +
                ", tip=" + tip +
                ", skipFoundAutoConfirm=" + skipFoundAutoConfirm +
                ", lastChatMessageId='" + lastChatMessageId + '\'' +
                ", chatAvailable=" + chatAvailable +
                ", completed=" + completed +
                ", fiscalUrl='" + fiscalUrl + '\'' +
                ", formComment='" + formComment + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", formData=" + formData +
                ", arrivedTime=" + arrivedTime +
                ", hasFeedback=" + hasFeedback +
                '}';
    }
}
