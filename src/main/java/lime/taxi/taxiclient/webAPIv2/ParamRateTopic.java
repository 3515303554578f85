/*
 * Holds one rating topic as a number and a text, built either through the two-argument constructor
 * or by Jackson through the no-argument constructor and setters, with unknown JSON properties
 * skipped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRateTopic implements Serializable {

    private int idx;
    private String name;

    /**
     * Jackson needs this to create the object before filling it through the setters.
     */
    public ParamRateTopic() {
    }

    public ParamRateTopic(int idx, String name) {
        this.idx = idx;
        this.name = name;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ParamRateTopic{" +
                "idx=" + idx +
                ", name='" + name + '\'' +
                '}';
    }
}
