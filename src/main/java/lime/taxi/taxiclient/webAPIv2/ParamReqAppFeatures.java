/*
 * Carries a single flag, chat, as a primitive that reads false when the JSON omits it; unknown
 * JSON properties are skipped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqAppFeatures implements Serializable {

    private boolean chat;

    public ParamReqAppFeatures() {
    }

    public boolean isChat() {
        return chat;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    @Override
    public String toString() {
        return "ParamReqAppFeatures{" +
                "chat=" + chat +
                '}';
    }
}
