/*
 * Holds one chat text for refid together with the credential. It is built whole through the
 * three-argument constructor, or by Jackson field by field through the setters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqChatMessage implements Serializable {

    private ParamReqAuthRec authrec;
    private String refid;
    /**
     * Held as given; nothing here checks its length or emptiness.
     */
    private String text;

    public ParamReqChatMessage() {
    }

    /**
     * Arguments are authrec, refid, text; the last two are both strings, so swapping them still
     * compiles.
     */
    public ParamReqChatMessage(ParamReqAuthRec authrec, String refid, String text) {
        this.authrec = authrec;
        this.refid = refid;
        this.text = text;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "ParamReqChatMessage{" +
                "authrec=" + authrec +
                ", refid='" + refid + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
