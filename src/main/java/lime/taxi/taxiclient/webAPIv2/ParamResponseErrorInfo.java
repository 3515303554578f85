/*
 * Holds a code, a title and a message for an error reported inside an answer; callers branch on
 * the code and read the message as that code's data.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An in-band error of a check or create order call. Code "03": the address with idx = message
 * cannot be served; "04": the cost has changed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamResponseErrorInfo implements Serializable {

    /**
     * A String so codes like "03" keep their leading zero; compare with equals, for example
     * "04".equals(getCode()), since == compares references.
     */
    private String code;
    private String title;
    /**
     * For code "03" this is text, so the address index needs parsing, e.g. "2" gives 2 through
     * Integer.parseInt.
     */
    private String message;

    public ParamResponseErrorInfo() {
    }

    public ParamResponseErrorInfo(String code, String title, String message) {
        this.code = code;
        this.title = title;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ParamResponseErrorInfo{" +
                "code='" + code + '\'' +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
