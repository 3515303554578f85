/*
 * Holds a major and a minor set of name forms; the minor may be null.
 */
package app.currency;

public class CurrencyNamePair {
    private final NameForms major;
    private final NameForms minor;

    public CurrencyNamePair(NameForms major, NameForms minor) {
        this.major = major;
        this.minor = minor;
    }

}
