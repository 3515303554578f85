/*
 * Pairs a version string with a map from string keys to string values. equals and hashCode are
 * value-based, so two instances with the same version and the same entries count as equal and hash
 * alike.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqFormData {
    private String ver;
    /**
     * Starts as an empty HashMap so entries can be added through getData right away; the full
     * constructor and setData replace it with the map they are given, which may be null.
     */
    private Map<String, String> data = new HashMap<>();

    public ParamReqFormData(){};

    public ParamReqFormData(String ver, Map<String, String> data) {
        this.ver = ver;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // ParamReqFormData.
        if (o == null || getClass() != o.getClass()) return false;
        ParamReqFormData that = (ParamReqFormData) o;
        return  Objects.equals(ver, that.ver) &&
                Objects.equals(data, that.data);
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ver, data);
    }

    @Override
    public String toString() {
        return "ParamReqFormData{" +
                "ver='" + ver + '\'' +
                ", data=" + data +
                '}';
    }
}
