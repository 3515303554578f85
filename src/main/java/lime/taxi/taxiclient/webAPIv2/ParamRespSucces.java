/*
 * Pairs a success flag with a message for answers that only report an outcome;
 * ParamRespRegisterCard carries one as its result.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespSucces implements Serializable {

    /**
     * A primitive boolean, so an answer without this property reads as false, that is, as a
     * failure.
     */
    private boolean success;
    private String msg;

    public ParamRespSucces() {
    }

    public ParamRespSucces(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    /**
     * The is prefix makes Jackson name the property success.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ParamRespSucces{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                '}';
    }
}
