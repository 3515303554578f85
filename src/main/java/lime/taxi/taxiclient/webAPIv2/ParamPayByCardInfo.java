/*
 * Carries the card payment settings, read by Jackson through the no-argument constructor and the
 * setters, with unknown fields skipped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * tipMode 0: no tips, 1: tipVariants are percents, else amounts. tipVariants: e.g. "0,5,10".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamPayByCardInfo implements Serializable {

    private String messageBeforeAddCard;
    /**
     * A primitive int, so a tipMode missing from the JSON reads as 0, the no-tips mode.
     */
    private int tipMode;
    /**
     * Kept as the raw comma-separated string; nothing in this class splits or validates it, so its
     * reader must turn "0,5,10" into three values.
     */
    private String tipVariants;

    public ParamPayByCardInfo() {
    }

    public String getMessageBeforeAddCard() {
        return messageBeforeAddCard;
    }

    public void setMessageBeforeAddCard(String messageBeforeAddCard) {
        this.messageBeforeAddCard = messageBeforeAddCard;
    }

    public int getTipMode() {
        return tipMode;
    }

    public void setTipMode(int tipMode) {
        this.tipMode = tipMode;
    }

    public String getTipVariants() {
        return tipVariants;
    }

    public void setTipVariants(String tipVariants) {
        this.tipVariants = tipVariants;
    }

    @Override
    public String toString() {
        return "ParamPayByCardInfo{" +
                "messageBeforeAddCard='" + messageBeforeAddCard + '\'' +
                ", tipMode=" + tipMode +
                ", tipVariants='" + tipVariants + '\'' +
                '}';
    }
}
