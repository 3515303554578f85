/*
 * Holds the identity block that the other request types embed: phone, PIN, configid and the device
 * id, model, OS version and app version. It is built in one step through the seven-argument
 * constructor, or by Jackson through the no-argument constructor and setters. equals and hashCode
 * use the same seven fields, so the two stay consistent.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

/**
 * Sent in every request: phone and PIN are the user's credential, configid the district idx.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqAuthRec implements Serializable {

    private String phone;
    private String pincode;
    /**
     * Primitive, so it reads 0 when unset or absent from the JSON.
     */
    private int configid;
    private String deviceid;
    private String deviceModel;
    private String osVersion;
    private String appVersion;

    public ParamReqAuthRec() {
    }

    /**
     * Argument order is phone, pincode, configid, deviceid, deviceModel, osVersion, appVersion;
     * the trailing strings share one type, so swapping two of them still compiles.
     */
    public ParamReqAuthRec(String phone, String pincode, int configid, String deviceid, String deviceModel, String osVersion, String appVersion) {
        this.phone = phone;
        this.pincode = pincode;
        this.configid = configid;
        this.deviceid = deviceid;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public int getConfigid() {
        return configid;
    }

    public void setConfigid(int configid) {
        this.configid = configid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // base instance, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        ParamReqAuthRec that = (ParamReqAuthRec) o;
        // Objects.equals treats two null fields as equal, so two records that both lack a deviceid
        // still match.
        return Objects.equals(phone, that.phone)
                && Objects.equals(pincode, that.pincode)
                && configid == that.configid
                && Objects.equals(deviceid, that.deviceid)
                && Objects.equals(deviceModel, that.deviceModel)
                && Objects.equals(osVersion, that.osVersion)
                && Objects.equals(appVersion, that.appVersion);
    }

    @Override
    public int hashCode() {
        // Changing a field of a record already stored in a HashSet or used as a HashMap key
        // changes its hash, and the collection can then no longer find it.
        return Objects.hash(phone, pincode, configid, deviceid, deviceModel, osVersion, appVersion);
    }

    @Override
    public String toString() {
        return "ParamReqAuthRec{" +
                "phone='" + phone + '\'' +
                ", pincode='" + pincode + '\'' +
                ", configid=" + configid +
                ", deviceid='" + deviceid + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
