/*
 * Holds one option's identifying and display text with its cost, an optional discounted cost and a
 * text stub, a fixed-cost flag, an alternative user text, its features and a form id. Jackson
 * fills it through the no-argument constructor and the setters, skipping unknown JSON properties,
 * or callers set everything at once through the full constructor. equals and hashCode both judge
 * cost by numeric value, so costs that differ only in trailing zeros still match. clone returns a
 * shallow copy.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ParamEstimCostInfoOrderInfo implements Serializable, Cloneable{

    /**
     * Changing this number makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    private int optionid;
    /**
     * The name and both description texts start empty rather than null on the no-argument path;
     * the full constructor overwrites them with whatever it receives, null included.
     */
    private String optionname = "";
    private String icon;
    private String tariffname = "";
    private String optiondescruser = "";
    /**
     * Starts at zero so equals can call compareTo on an instance whose cost was never set.
     */
    private BigDecimal cost = BigDecimal.ZERO;
    private BigDecimal costWithDiscount;
    private String costStub;
    private String alterOptionUserInfo = null;
    private boolean fixedCost;
    /**
     * Only the no-argument constructor creates a fresh list here; the full constructor keeps the
     * caller's list reference, so that list stays shared with the caller.
     */
    private List<ParamFeatureInfo> featureInfoList;
    private String formId;
    private String descrUserAttention;

    public ParamEstimCostInfoOrderInfo(){
        featureInfoList = new ArrayList<>();
    }

    /**
     * The argument order differs from the field order (descrUserAttention before tariffname,
     * fixedCost before alterOptionUserInfo), so check positions when adding or reordering
     * parameters.
     */
    public ParamEstimCostInfoOrderInfo(int optionid, String optionname, String optiondescruser, String descrUserAttention, String tariffname, String icon, BigDecimal cost, BigDecimal costWithDiscount, String costStub, boolean fixedCost, String alterOptionUserInfo, List<ParamFeatureInfo> featureInfoList, String formId) {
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
        this.alterOptionUserInfo = alterOptionUserInfo;
        this.featureInfoList = featureInfoList;
        this.formId = formId;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ParamEstimCostInfoOrderInfo)) return false;
        ParamEstimCostInfoOrderInfo that = (ParamEstimCostInfoOrderInfo) o;
        // cost is matched with compareTo, so 150.0 and 150.00 are equal, while costWithDiscount
        // uses BigDecimal.equals, where those two differ by scale. cost is dereferenced directly,
        // so it must be non-null here and on the other side.
        return optionid == that.optionid &&
                cost.compareTo(that.cost) == 0 &&
                fixedCost == that.fixedCost &&
                Objects.equals(optionname, that.optionname) &&
                Objects.equals(icon, that.icon) &&
                Objects.equals(tariffname, that.tariffname) &&
                Objects.equals(optiondescruser, that.optiondescruser) &&
                Objects.equals(costWithDiscount, that.costWithDiscount) &&
                Objects.equals(costStub, that.costStub) &&
                Objects.equals(alterOptionUserInfo, that.alterOptionUserInfo) &&
                Objects.equals(featureInfoList, that.featureInfoList) &&
                Objects.equals(descrUserAttention, that.descrUserAttention) &&
                Objects.equals(formId, that.formId);
    }

    public String getAlterOptionUserInfo() {
        return alterOptionUserInfo;
    }

    public void setAlterOptionUserInfo(String alterOptionUserInfo) {
        this.alterOptionUserInfo = alterOptionUserInfo;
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

    public int hashCode() {
        // Builds a scale-free key for cost so the hash agrees with compareTo in equals: 150.00 and
        // 150.0 both strip to 1.5E+2. Any zero, whatever its scale, is forced to BigDecimal.ZERO,
        // so 0.00 and 0 also hash alike.
        BigDecimal costKey = cost == null ? null : (cost.signum() == 0 ? BigDecimal.ZERO : cost.stripTrailingZeros());
        return Objects.hash(optionid, optionname, icon, tariffname, optiondescruser, costKey, costWithDiscount, costStub, fixedCost, alterOptionUserInfo, featureInfoList, descrUserAttention, formId);
    }

    public boolean isFixedCost() {
        return fixedCost;
    }

    public void setFixedCost(boolean fixedCost) {
        this.fixedCost = fixedCost;
    }

    public String toString() {
        return "EstimCostInfoOrderInfo{" +
                "optionid=" + optionid +
                ", optionname='" + optionname + '\'' +
                ", icon='" + icon + '\'' +
                ", tariffname='" + tariffname + '\'' +
                ", optiondescruser='" + optiondescruser + '\'' +
                ", cost=" + cost +
                ", costWithDiscount=" + costWithDiscount +
                ", costStub=" + costStub +
                ", fixedCost=" + fixedCost +
                ", alterOptionUserInfo='" + alterOptionUserInfo + '\'' +
                ", featureInfoList=" + featureInfoList +
                ", descrUserAttention=" + descrUserAttention +
                ", formId=" + formId +
                '}';
    }

    /**
     * Object.clone copies field values only, so the clone shares featureInfoList with the
     * original, and adding or removing a feature in one shows in the other.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
