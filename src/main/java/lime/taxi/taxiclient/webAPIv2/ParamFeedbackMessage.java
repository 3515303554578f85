/*
 * Carries one message text together with a long value ts and a boolean dispatcher flag. Jackson
 * builds it through the no-argument constructor and the setters, skipping unknown JSON properties,
 * or callers pass all three values to the full constructor.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ParamFeedbackMessage implements Serializable {

    private long ts;
    private String message;
    /**
     * Exposed through isDispatcher and setDispatcher, so the JavaBeans property name is
     * dispatcher, not isDispatcher.
     */
    private boolean isDispatcher;

    public ParamFeedbackMessage(){}

    public ParamFeedbackMessage(long ts, String message, boolean isDispatcher) {
        this.ts = ts;
        this.message = message;
        this.isDispatcher = isDispatcher;
    }

    public String getMessage() {
        return message;
    }

    public long getTs() {
        return ts;
    }

    public boolean isDispatcher() {
        return isDispatcher;
    }

    public void setDispatcher(boolean dispatcher) {
        isDispatcher = dispatcher;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String toString() {
        return "FeedbackMessage{" +
                "ts=" + ts +
                ", message='" + message + '\'' +
                ", isDispatcher=" + isDispatcher +
                '}';
    }
}
