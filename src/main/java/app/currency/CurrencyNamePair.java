package app.currency;

/**
 * Main unit and subunit names; minor is null for formats without subunit names.
 */
public class CurrencyNamePair {
    private final CurrencyNames major;
    private final CurrencyNames minor;

    public CurrencyNamePair(CurrencyNames major, CurrencyNames minor) {
        this.major = major;
        this.minor = minor;
    }

}
