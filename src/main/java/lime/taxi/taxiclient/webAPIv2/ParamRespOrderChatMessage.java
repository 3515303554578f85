/*
 * Describes one chat message with a String id, an int type code, its text and a Date, as a
 * JSON-mapped bean that ignores unknown keys.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * type 1: from the client, 2: to the client, 3: an order status message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespOrderChatMessage implements Serializable {

    private String id;
    /**
     * Primitive, so a message without type reads as 0, which is none of the listed codes.
     */
    private int type;
    private String text;
    /**
     * Jackson by default reads this Date from epoch milliseconds or an ISO-8601 string and writes
     * it back as milliseconds.
     */
    private Date date;

    public ParamRespOrderChatMessage() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "ParamRespOrderChatMessage{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", text='" + text + '\'' +
                ", date=" + date +
                '}';
    }
}
