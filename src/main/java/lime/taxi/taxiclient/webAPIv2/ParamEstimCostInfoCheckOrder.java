/*
 * Holds one option's identifying and display text, a cost with an optional discounted cost and a
 * text stub, flags for fixed cost and a required destination, bonus and feature details, and a
 * form id with nested form parameters. Jackson fills it through the no-argument constructor and
 * the setters, or callers set everything at once through the full constructor. equals and hashCode
 * are kept in step so that costs differing only in scale still match. clone gives a shallow copy
 * that shares its list, map and bonus object with the original.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Unknown JSON properties are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamEstimCostInfoCheckOrder implements Serializable, Cloneable {

    /**
     * Changing this number makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    private int optionid;
    private String optionname;
    private String icon;
    private String tariffname;
    private String optiondescruser;
    /**
     * Starts at zero rather than null, so equals can call compareTo on an instance built by the
     * no-argument constructor whose cost was never set.
     */
    private BigDecimal cost = BigDecimal.ZERO;
    private BigDecimal costWithDiscount;
    private String costStub;
    private boolean requiredAddressTo;
    private boolean fixedCost;
    private ParamBonusInfo bonusInfo;
    /**
     * Starts as an empty mutable list so features can be added straight away; the full constructor
     * replaces it with whatever list it is given, null included.
     */
    private List<ParamFeatureInfo> featureInfoList = new ArrayList<>();
    private String descrUserAttention;
    private String formId;
    /**
     * Starts as the shared immutable empty map, so putting entries into the map returned by
     * getFormParams throws UnsupportedOperationException until setFormParams installs a mutable
     * map.
     */
    private Map<String, Map<String, String>> formParams = Collections.emptyMap();

    public ParamEstimCostInfoCheckOrder() {
    }

    /**
     * Stores each argument as given, without copying the list or map, so later changes to the
     * caller's collections show through this object. The argument order differs from the field
     * order (descrUserAttention before tariffname, fixedCost before requiredAddressTo), so check
     * positions when adding or reordering parameters.
     */
    public ParamEstimCostInfoCheckOrder(int optionid, String optionname, String optiondescruser, String descrUserAttention, String tariffname, String icon, BigDecimal cost, BigDecimal costWithDiscount, String costStub, boolean fixedCost, boolean requiredAddressTo, ParamBonusInfo bonusInfo, List<ParamFeatureInfo> featureInfoList, String formId, Map<String, Map<String, String>> formParams) {
        this.optionid = optionid;
        this.optionname = optionname;
        this.optiondescruser = optiondescruser;
        this.descrUserAttention = descrUserAttention;
        this.tariffname = tariffname;
        this.icon = icon;
        this.cost = cost;
        this.costWithDiscount = costWithDiscount;
        this.costStub = costStub;
        this.fixedCost = fixedCost;
        this.requiredAddressTo = requiredAddressTo;
        this.bonusInfo = bonusInfo;
        this.featureInfoList = featureInfoList;
        this.formId = formId;
        this.formParams = formParams;
    }

    /**
     * cost is matched with compareTo, so 150.0 and 150.00 are equal, while costWithDiscount goes
     * through BigDecimal.equals, where those same two values differ because their scales differ.
     * cost is dereferenced directly, so it must be non-null on this side and on the other.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ParamEstimCostInfoCheckOrder)) return false;
        ParamEstimCostInfoCheckOrder that = (ParamEstimCostInfoCheckOrder) o;
        return optionid == that.optionid &&
                cost.compareTo(that.cost) == 0 &&
                requiredAddressTo == that.requiredAddressTo &&
                fixedCost == that.fixedCost &&
                Objects.equals(optionname, that.optionname) &&
                Objects.equals(icon, that.icon) &&
                Objects.equals(tariffname, that.tariffname) &&
                Objects.equals(optiondescruser, that.optiondescruser) &&
                Objects.equals(costWithDiscount, that.costWithDiscount) &&
                Objects.equals(costStub, that.costStub) &&
                Objects.equals(bonusInfo, that.bonusInfo) &&
                Objects.equals(featureInfoList, that.featureInfoList) &&
                Objects.equals(descrUserAttention, that.descrUserAttention) &&
                Objects.equals(formId, that.formId) &&
                Objects.equals(formParams, that.formParams);
    }

    public ParamBonusInfo getBonusInfo() {
        return bonusInfo;
    }

    public void setBonusInfo(ParamBonusInfo bonusInfo) {
        this.bonusInfo = bonusInfo;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public String getCostStub() {
        return costStub;
    }

    public void setCostStub(String costStub) {
        this.costStub = costStub;
    }

    public BigDecimal getCostWithDiscount() {
        return costWithDiscount;
    }

    public void setCostWithDiscount(BigDecimal costWithDiscount) {
        this.costWithDiscount = costWithDiscount;
    }

    public String getDescrUserAttention() {
        return descrUserAttention;
    }

    public void setDescrUserAttention(String descrUserAttention) {
        this.descrUserAttention = descrUserAttention;
    }

    public List<ParamFeatureInfo> getFeatureInfoList() {
        return featureInfoList;
    }

    public void setFeatureInfoList(List<ParamFeatureInfo> featureInfoList) {
        this.featureInfoList = featureInfoList;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public Map<String, Map<String, String>> getFormParams() {
        return formParams;
    }

    public void setFormParams(Map<String, Map<String, String>> formParams) {
        this.formParams = formParams;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getOptiondescruser() {
        return optiondescruser;
    }

    public void setOptiondescruser(String optiondescruser) {
        this.optiondescruser = optiondescruser;
    }

    public int getOptionid() {
        return optionid;
    }

    public void setOptionid(int optionid) {
        this.optionid = optionid;
    }

    public String getOptionname() {
        return optionname;
    }

    public void setOptionname(String optionname) {
        this.optionname = optionname;
    }

    public String getTariffname() {
        return tariffname;
    }

    public void setTariffname(String tariffname) {
        this.tariffname = tariffname;
    }

    /**
     * Hashes cost through doubleValue so the hash agrees with the compareTo test in equals: 150.0
     * and 150.00 both become the double 150.0 and give the same hash.
     */
    public int hashCode() {
        return Objects.hash(optionid, optionname, icon, tariffname, optiondescruser, cost == null ? null : cost.doubleValue(), costWithDiscount, costStub, requiredAddressTo, fixedCost, bonusInfo, featureInfoList, descrUserAttention, formId, formParams);
    }

    public boolean isFixedCost() {
        return fixedCost;
    }

    public void setFixedCost(boolean fixedCost) {
        this.fixedCost = fixedCost;
    }

    public boolean isRequiredAddressTo() {
        return requiredAddressTo;
    }

    public void setRequiredAddressTo(boolean requiredAddressTo) {
        this.requiredAddressTo = requiredAddressTo;
    }

    /**
     * The label leaves out the Param prefix of the class name, and only the first group of text
     * fields is wrapped in quotes.
     */
    public String toString() {
        return "EstimCostInfoCheckOrder{" +
                "optionid=" + optionid +
                ", optionname='" + optionname + '\'' +
                ", icon='" + icon + '\'' +
                ", tariffname='" + tariffname + '\'' +
                ", optiondescruser='" + optiondescruser + '\'' +
                ", cost=" + cost +
                ", costWithDiscount=" + costWithDiscount +
                ", costStub=" + costStub +
                ", requiredAddressTo=" + requiredAddressTo +
                ", fixedCost=" + fixedCost +
                ", bonusInfo=" + bonusInfo +
                ", featureInfoList=" + featureInfoList +
                ", descrUserAttention=" + descrUserAttention +
                ", formId=" + formId +
                ", formParams=" + formParams +
                '}';
    }

    /**
     * Object.clone copies field values only, so the clone and the original share featureInfoList,
     * formParams and bonusInfo, and a change to one of those shows in both.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
