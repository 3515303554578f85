/*
 * Gathers a district's settings for the client into one JSON-mapped bean: the district record,
 * feature flags, lists of coupons, links, feedback themes and country codes, nested records for
 * bonus, client, card payment and rates, the user agreement, a default city id and a phone.
 * Jackson builds it through the no-arg constructor and setters and skips unknown keys, so extra
 * keys in a reply don't stop it from being read.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The district's configuration, with the user's own data (coupons, bonus balance) when the
 * request authenticates.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespConfig implements Serializable {

    /**
     * Null when the reply leaves it out, like the other nested records bonusInfoRef, clientInfo,
     * payByCardInfo and rateConfig.
     */
    private ParamDistrictInfo districtInfo;
    /**
     * Held as a plain String; the getter and setter keep the capital FCM prefix in their names,
     * and Jackson builds the JSON key from those accessor names, not from the field.
     */
    private String FCMSenderId;
    /**
     * This and the boolean flags below are primitives, so any flag missing from the JSON reads as
     * false; for example a reply without bonusEnabled leaves isBonusEnabled() returning false.
     */
    private boolean couponEnabled;
    private boolean bonusEnabled;
    private boolean chooseCouponAutomatically;
    private boolean chooseAutoEnabled;
    private boolean manyAddresesEnabled;
    private boolean needRequestRegisterationFCMSecretKey;
    private boolean needRequestCommentToAddress;
    private boolean requiredBonusPay;
    private boolean directDriverCall;
    /**
     * Starts empty, as do urlAddInfoList, feedbackThemeList and countryISOList, so absent keys
     * give empty lists; the getters return these lists themselves, so changes made through them
     * change this object.
     */
    private List<ParamCouponInfo> couponList = new ArrayList<>();
    /**
     * Null when absent; the getter returns the stored reference, so callers reading values inside
     * it must check it first.
     */
    private ParamBonusInfoRef bonusInfoRef;
    private ParamClientInfo clientInfo;
    private ParamPayByCardInfo payByCardInfo;
    private ParamRateConfig rateConfig;
    /**
     * Primitive int, so a reply without userAgreementVer reads as 0.
     */
    private int userAgreementVer;
    /**
     * Kept as one String; toString prints it whole, so a long text makes the log line long.
     */
    private String userAgreementTextHtml;
    /**
     * The underscore carries into getUrl_abouttarrifs and setUrl_abouttarrifs, so Jackson maps the
     * key url_abouttarrifs with the underscore kept.
     */
    private String url_abouttarrifs;
    private List<ParamUrlAddInfo> urlAddInfoList = new ArrayList<>();
    /**
     * ParamFeedbackTheme entries in the order the JSON array lists them.
     */
    private List<ParamFeedbackTheme> feedbackThemeList = new ArrayList<>();
    /**
     * Primitive, so it reads 0 when absent, while the city ids in ParamRespAddressInfo are boxed
     * and stay null.
     */
    private int defaultcityid;
    private String taxiphone;
    private List<String> countryISOList = new ArrayList<>();

    public ParamRespConfig() {
    }

    public ParamDistrictInfo getDistrictInfo() {
        return districtInfo;
    }

    public void setDistrictInfo(ParamDistrictInfo districtInfo) {
        this.districtInfo = districtInfo;
    }

    public String getFCMSenderId() {
        return FCMSenderId;
    }

    public void setFCMSenderId(String FCMSenderId) {
        this.FCMSenderId = FCMSenderId;
    }

    /**
     * Boolean getters use the is prefix, which Jackson strips, so isCouponEnabled maps to the key
     * couponEnabled; the other is getters follow the same rule.
     */
    public boolean isCouponEnabled() {
        return couponEnabled;
    }

    public void setCouponEnabled(boolean couponEnabled) {
        this.couponEnabled = couponEnabled;
    }

    public boolean isBonusEnabled() {
        return bonusEnabled;
    }

    public void setBonusEnabled(boolean bonusEnabled) {
        this.bonusEnabled = bonusEnabled;
    }

    public boolean isChooseCouponAutomatically() {
        return chooseCouponAutomatically;
    }

    public void setChooseCouponAutomatically(boolean chooseCouponAutomatically) {
        this.chooseCouponAutomatically = chooseCouponAutomatically;
    }

    public boolean isChooseAutoEnabled() {
        return chooseAutoEnabled;
    }

    public void setChooseAutoEnabled(boolean chooseAutoEnabled) {
        this.chooseAutoEnabled = chooseAutoEnabled;
    }

    /**
     * Jackson derives the key manyAddresesEnabled from this getter, with that exact spelling.
     */
    public boolean isManyAddresesEnabled() {
        return manyAddresesEnabled;
    }

    public void setManyAddresesEnabled(boolean manyAddresesEnabled) {
        this.manyAddresesEnabled = manyAddresesEnabled;
    }

    /**
     * Maps to needRequestRegisterationFCMSecretKey, spelled as in the field, so the JSON key has
     * to match that spelling.
     */
    public boolean isNeedRequestRegisterationFCMSecretKey() {
        return needRequestRegisterationFCMSecretKey;
    }

    public void setNeedRequestRegisterationFCMSecretKey(boolean needRequestRegisterationFCMSecretKey) {
        this.needRequestRegisterationFCMSecretKey = needRequestRegisterationFCMSecretKey;
    }

    public boolean isNeedRequestCommentToAddress() {
        return needRequestCommentToAddress;
    }

    public void setNeedRequestCommentToAddress(boolean needRequestCommentToAddress) {
        this.needRequestCommentToAddress = needRequestCommentToAddress;
    }

    public boolean isRequiredBonusPay() {
        return requiredBonusPay;
    }

    public void setRequiredBonusPay(boolean requiredBonusPay) {
        this.requiredBonusPay = requiredBonusPay;
    }

    public boolean isDirectDriverCall() {
        return directDriverCall;
    }

    public void setDirectDriverCall(boolean directDriverCall) {
        this.directDriverCall = directDriverCall;
    }

    public List<ParamCouponInfo> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<ParamCouponInfo> couponList) {
        this.couponList = couponList;
    }

    public ParamBonusInfoRef getBonusInfoRef() {
        return bonusInfoRef;
    }

    public void setBonusInfoRef(ParamBonusInfoRef bonusInfoRef) {
        this.bonusInfoRef = bonusInfoRef;
    }

    public ParamClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ParamClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public ParamPayByCardInfo getPayByCardInfo() {
        return payByCardInfo;
    }

    public void setPayByCardInfo(ParamPayByCardInfo payByCardInfo) {
        this.payByCardInfo = payByCardInfo;
    }

    public ParamRateConfig getRateConfig() {
        return rateConfig;
    }

    public void setRateConfig(ParamRateConfig rateConfig) {
        this.rateConfig = rateConfig;
    }

    public int getUserAgreementVer() {
        return userAgreementVer;
    }

    public void setUserAgreementVer(int userAgreementVer) {
        this.userAgreementVer = userAgreementVer;
    }

    public String getUserAgreementTextHtml() {
        return userAgreementTextHtml;
    }

    public void setUserAgreementTextHtml(String userAgreementTextHtml) {
        this.userAgreementTextHtml = userAgreementTextHtml;
    }

    public String getUrl_abouttarrifs() {
        return url_abouttarrifs;
    }

    public void setUrl_abouttarrifs(String url_abouttarrifs) {
        this.url_abouttarrifs = url_abouttarrifs;
    }

    public List<ParamUrlAddInfo> getUrlAddInfoList() {
        return urlAddInfoList;
    }

    public void setUrlAddInfoList(List<ParamUrlAddInfo> urlAddInfoList) {
        this.urlAddInfoList = urlAddInfoList;
    }

    public List<ParamFeedbackTheme> getFeedbackThemeList() {
        return feedbackThemeList;
    }

    public void setFeedbackThemeList(List<ParamFeedbackTheme> feedbackThemeList) {
        this.feedbackThemeList = feedbackThemeList;
    }

    public int getDefaultcityid() {
        return defaultcityid;
    }

    public void setDefaultcityid(int defaultcityid) {
        this.defaultcityid = defaultcityid;
    }

    public String getTaxiphone() {
        return taxiphone;
    }

    public void setTaxiphone(String taxiphone) {
        this.taxiphone = taxiphone;
    }

    /**
     * ISO codes of the countries whose phone numbers the district registers.
     */
    public List<String> getCountryISOList() {
        return countryISOList;
    }

    public void setCountryISOList(List<String> countryISOList) {
        this.countryISOList = countryISOList;
    }

    /**
     * Builds one line from the fields for logging, quoting strings in single quotes and printing
     * nested records and lists through their own toString; a missing taxiphone shows as
     * taxiphone='null'.
     */
    @Override
    public String toString() {
        return "ParamRespConfig{" +
                "districtInfo=" + districtInfo +
                ", FCMSenderId='" + FCMSenderId + '\'' +
                ", couponEnabled=" + couponEnabled +
                ", bonusEnabled=" + bonusEnabled +
                ", chooseCouponAutomatically=" + chooseCouponAutomatically +
                ", chooseAutoEnabled=" + chooseAutoEnabled +
                ", manyAddresesEnabled=" + manyAddresesEnabled +
                ", needRequestRegisterationFCMSecretKey=" + needRequestRegisterationFCMSecretKey +
                ", needRequestCommentToAddress=" + needRequestCommentToAddress +
                ", requiredBonusPay=" + requiredBonusPay +
                ", directDriverCall=" + directDriverCall +
                ", couponList=" + couponList +
                ", bonusInfoRef=" + bonusInfoRef +
                ", clientInfo=" + clientInfo +
                ", payByCardInfo=" + payByCardInfo +
                ", rateConfig=" + rateConfig +
                ", userAgreementVer=" + userAgreementVer +
                ", userAgreementTextHtml='" + userAgreementTextHtml + '\'' +
                ", url_abouttarrifs='" + url_abouttarrifs + '\'' +
                ", urlAddInfoList=" + urlAddInfoList +
                ", feedbackThemeList=" + feedbackThemeList +
                ", defaultcityid=" + defaultcityid +
                ", taxiphone='" + taxiphone + '\'' +
                '}';
    }
}
