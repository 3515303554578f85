/*
 * Pairs a name with a url, read from JSON through the no-argument constructor and setters or built
 * directly with both values.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamUrlAddInfo implements Serializable {

    private String name;
    private String url;

    public ParamUrlAddInfo() {
    }

    /**
     * Both arguments are Strings, so swapping name and url still compiles.
     */
    public ParamUrlAddInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ParamUrlAddInfo{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
