/*
 * Wraps a list of ParamFeedbackMessage entries under the key messages, in a JSON-mapped bean that
 * ignores unknown keys.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespFeedbackData implements Serializable {

    /**
     * Starts empty, so a reply without messages gives an empty list; entries keep the JSON array's
     * order.
     */
    private List<ParamFeedbackMessage> messages = new ArrayList<>();

    public ParamRespFeedbackData() {
    }

    public List<ParamFeedbackMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ParamFeedbackMessage> messages) {
        this.messages = messages;
    }

    @Override
    public String toString() {
        return "ParamRespFeedbackData{" +
                "messages=" + messages +
                '}';
    }
}
