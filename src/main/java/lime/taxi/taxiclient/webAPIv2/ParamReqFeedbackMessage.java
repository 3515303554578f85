/*
 * Carries a free-text comment and feedbackData for refid, plus the credential. It is built whole
 * through the four-argument constructor, or by Jackson through the no-argument constructor and
 * setters, with unknown JSON properties skipped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqFeedbackMessage implements Serializable {

    private ParamReqAuthRec authrec;
    private String refid;
    private String comment;
    /**
     * Held as a plain string; any structure inside it is not parsed or checked here.
     */
    private String feedbackData;

    public ParamReqFeedbackMessage() {
    }

    /**
     * Arguments run authrec, refid, comment, feedbackData; the last three are all strings, so a
     * swapped pair still compiles.
     */
    public ParamReqFeedbackMessage(ParamReqAuthRec authrec, String refid, String comment, String feedbackData) {
        this.authrec = authrec;
        this.refid = refid;
        this.comment = comment;
        this.feedbackData = feedbackData;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFeedbackData() {
        return feedbackData;
    }

    public void setFeedbackData(String feedbackData) {
        this.feedbackData = feedbackData;
    }

    @Override
    public String toString() {
        return "ParamReqFeedbackMessage{" +
                "authrec=" + authrec +
                ", refid='" + refid + '\'' +
                ", comment='" + comment + '\'' +
                ", feedbackData='" + feedbackData + '\'' +
                '}';
    }
}
