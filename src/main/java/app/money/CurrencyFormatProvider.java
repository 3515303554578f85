package app.money;

/**
 * Gives the amount format of a currency.
 */
public interface CurrencyFormatProvider {
    AmountFormatter formatFor(AppContext appContext);
}
