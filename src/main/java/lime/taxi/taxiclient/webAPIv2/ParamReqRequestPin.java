/*
 * Carries phone and configid directly, without a ParamReqAuthRec or pincode, plus a captcha
 * string. It is built whole through the three-argument constructor, or by Jackson through the
 * no-argument constructor and setters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqRequestPin implements Serializable {

    private String phone;
    /**
     * Primitive, so it reads 0 when left unset.
     */
    private int configid;
    private String captcha;

    public ParamReqRequestPin() {
    }

    /**
     * phone and captcha are both strings, so passing them in swapped places still compiles.
     */
    public ParamReqRequestPin(String phone, int configid, String captcha) {
        this.phone = phone;
        this.configid = configid;
        this.captcha = captcha;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getConfigid() {
        return configid;
    }

    public void setConfigid(int configid) {
        this.configid = configid;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    @Override
    public String toString() {
        return "ParamReqRequestPin{" +
                "phone='" + phone + '\'' +
                ", configid=" + configid +
                ", captcha='" + captcha + '\'' +
                '}';
    }
}
