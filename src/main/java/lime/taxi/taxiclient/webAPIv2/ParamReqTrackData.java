/*
 * Holds an authrec, a refId string and a starttimestamp as a JSON-mapped, Java-serializable bean
 * whose unknown incoming keys are skipped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqTrackData implements Serializable {

    private ParamReqAuthRec authrec;
    private String refId;
    /**
     * Boxed Long, so a request may leave it out and it stays null; unboxing it into a long without
     * a null check would throw NullPointerException.
     */
    private Long starttimestamp;

    public ParamReqTrackData() {
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public Long getStarttimestamp() {
        return starttimestamp;
    }

    public void setStarttimestamp(Long starttimestamp) {
        this.starttimestamp = starttimestamp;
    }

    @Override
    public String toString() {
        return "ParamReqTrackData{" +
                "authrec=" + authrec +
                ", refId='" + refId + '\'' +
                ", starttimestamp=" + starttimestamp +
                '}';
    }
}
