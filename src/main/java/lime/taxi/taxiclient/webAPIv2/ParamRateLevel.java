/*
 * Holds what one rating level shows: a caption, a hint, a list of ParamRateTopic and the
 * feedbackAllowed flag, read by Jackson through the no-argument constructor and the setters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRateLevel implements Serializable {

    private String caption;
    private String hint;
    /**
     * Starts as an empty list, so a level whose JSON omits topics gives an empty list, not null.
     * setTopics stores the given list itself rather than a copy.
     */
    private List<ParamRateTopic> topics = new ArrayList<>();
    /**
     * A primitive boolean, so a flag missing from the JSON reads as false.
     */
    private boolean feedbackAllowed;

    public ParamRateLevel() {
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public List<ParamRateTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<ParamRateTopic> topics) {
        this.topics = topics;
    }

    public boolean isFeedbackAllowed() {
        return feedbackAllowed;
    }

    public void setFeedbackAllowed(boolean feedbackAllowed) {
        this.feedbackAllowed = feedbackAllowed;
    }

    @Override
    public String toString() {
        return "ParamRateLevel{" +
                "caption='" + caption + '\'' +
                ", hint='" + hint + '\'' +
                ", topics=" + topics +
                ", feedbackAllowed=" + feedbackAllowed +
                '}';
    }
}
