package app.money;

/**
 * Renders an amount of one currency: with its unit, with a short unit sign, or as a bare number.
 */
public interface AmountFormatter {
    String full(Object currencyValue);

    String plain(Object currencyValue);

    String shortForm(Object currencyValue);
}
