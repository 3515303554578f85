/*
 * Wraps a list of ParamRespOrderChatMessage entries under the key messages, in a bean that skips
 * unknown keys.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespOrderChat implements Serializable {

    /**
     * Empty by default; messages stay in the order the JSON array gives them, and the getter
     * returns this list itself.
     */
    private List<ParamRespOrderChatMessage> messages = new ArrayList<>();

    public ParamRespOrderChat() {
    }

    public List<ParamRespOrderChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ParamRespOrderChatMessage> messages) {
        this.messages = messages;
    }

    @Override
    public String toString() {
        return "ParamRespOrderChat{" +
                "messages=" + messages +
                '}';
    }
}
