/*
 * Carries a rating for refid with a list of topic numbers and the credential; Jackson fills it
 * through the no-argument constructor and setters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqRateAuto implements Serializable {

    private ParamReqAuthRec authrec;
    private String refid;
    /**
     * Primitive int with no bounds check, so an unset rating reads 0 and any int passes through.
     */
    private int rating;
    /**
     * Null until set, not an empty list; the setter stores the caller's list itself.
     */
    private List<Integer> topics;

    public ParamReqRateAuto() {
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public List<Integer> getTopics() {
        return topics;
    }

    public void setTopics(List<Integer> topics) {
        this.topics = topics;
    }

    @Override
    public String toString() {
        return "ParamReqRateAuto{" +
                "authrec=" + authrec +
                ", refid='" + refid + '\'' +
                ", rating=" + rating +
                ", topics=" + topics +
                '}';
    }
}
