/*
 * Describes one card bound to the account and derives display values from it: masked forms from
 * the last four characters of maskedPan, a type code from its first character, and an expiry check
 * against the current month. These derived methods lack a get prefix, so Jackson leaves them out
 * of the JSON.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A bound card: maskedPan such as "411111**1111", expiryDate as "yyyyMM".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamCardBindInfo implements Serializable {

    private String bindingId;
    private String maskedPan;
    private String expiryDate;

    public ParamCardBindInfo() {
    }

    public String getBindingId() {
        return bindingId;
    }

    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    private String lastDigits() {
        // Math.max keeps the start index at 0 when maskedPan is under four characters, so "12"
        // gives "12". "411111**1111" gives "1111", which makes "**** **** **** 1111" and "*1111".
        return maskedPan == null ? "" : maskedPan.substring(Math.max(0, maskedPan.length() - 4));
    }

    public String formattedPan() {
        return "**** **** **** " + lastDigits();
    }

    public String formattedPanSmall() {
        return "*" + lastDigits();
    }

    /**
     * 1 Visa, 2 MasterCard, 3 Mir, 4 Maestro, 0 unknown: told by the first digit of the PAN.
     */
    public int cardTypeByPan() {
        // A null or empty maskedPan falls to ' ' and so returns 0. "411111**1111" starts with '4'
        // and returns 1.
        char first = maskedPan == null || maskedPan.isEmpty() ? ' ' : maskedPan.charAt(0);
        switch (first) {
            case '4': return 1;
            case '5': return 2;
            case '2': return 3;
            case '6': return 4;
            default: return 0;
        }
    }

    /**
     * A card is valid through the last day of its expiry month.
     */
    public boolean expired() {
        // A missing expiryDate, or one that is not six characters long, never counts as expired.
        if (expiryDate == null || expiryDate.length() != 6) {
            return false;
        }
        // Six-digit yyyyMM strings sort in date order, so a card whose expiry month equals the
        // current month gives 0 and is not expired. The current month is taken in the default time
        // zone.
        String now = new SimpleDateFormat("yyyyMM", Locale.ROOT).format(new Date());
        return now.compareTo(expiryDate) > 0;
    }

    @Override
    public String toString() {
        return "ParamCardBindInfo{" +
                "bindingId='" + bindingId + '\'' +
                ", maskedPan='" + maskedPan + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                '}';
    }
}
