/*
 * Chooses how to render a money amount for an AppContext. formatFor looks the context up in
 * formatsByCurrency and falls back to unknownFormat. The returned CurrencyFormat fills one of
 * three MessageFormat patterns (full, short or plain) with the value. Field initializers run top
 * to bottom, so the name forms are built before the formats that pair them, and the formats are
 * built before the map.
 */
package app.currency;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import app.money.AmountFormatter;
import app.money.AppContext;
import app.money.CurrencyFormatProvider;

public class CurrencyFormatter implements CurrencyFormatProvider {
    private NameForms noCurrency = new ThreeFormNames("", "", "");
    private NameForms rubNames = new ThreeFormNames("рубль", "рубля", "рублей");
    private NameForms hryvniaNames = new FourFormNames("гривна", "гривны", "гривен", "гривну");
    private NameForms kopeckNames = new FourFormNames("копейка", "копейки", "копеек", "копейку");
    private NameForms tengeNames = new ThreeFormNames("тенге", "тенге", "тенге");

    static class CurrencyFormat implements AmountFormatter {
        final public CurrencyNamePair units;
        final public MessageFormat fullFormat;
        final public MessageFormat shortFormat;
        final public MessageFormat plainFormat;

        CurrencyFormat(CurrencyNamePair units, MessageFormat fullFormat, MessageFormat shortFormat, MessageFormat plainFormat) {
            this.units = units;
            this.fullFormat = fullFormat;
            this.shortFormat = shortFormat;
            this.plainFormat = plainFormat;
        }

        @Override
        public String full(Object currencyValue) {
            // Wrapping the value in a one-element array makes it argument {0}; a value the number
            // subformat cannot format makes MessageFormat throw IllegalArgumentException.
            return fullFormat.format(new Object[] {currencyValue});
        }

        @Override
        public String plain(Object currencyValue) {
            return plainFormat.format(new Object[] {currencyValue});
        }

        @Override
        public String shortForm(Object currencyValue) {
            return shortFormat.format(new Object[] {currencyValue});
        }
    }

    /**
     * Pattern 0.## prints up to two fraction digits without trailing zeros or grouping: 1234.5
     * gives 1234.5 and 12 gives 12.
     */
    private CurrencyFormat unknownFormat = new CurrencyFormat(
            new CurrencyNamePair(noCurrency, null),
            new MessageFormat("{0,number,0.##}"),
            new MessageFormat("{0,number,0.##}"),
            new MessageFormat("{0,number,0.##}"));

    /**
     * A no-break space joins the number and the suffix so the two stay on one line.
     */
    private CurrencyFormat rubFormat = new CurrencyFormat(
            new CurrencyNamePair(rubNames, kopeckNames),
            new MessageFormat("{0,number,0.##}\u00a0руб"),
            new MessageFormat("{0,number,0.##}\u00a0р"),
            new MessageFormat("{0,number,0.##}"));

    private CurrencyFormat uahFormat = new CurrencyFormat(
            new CurrencyNamePair(hryvniaNames, kopeckNames),
            new MessageFormat("{0,number,0.##}\u00a0грн"),
            new MessageFormat("{0,number,0.##}\u00a0\u20b4"),
            new MessageFormat("{0,number,0.##}"));

    /**
     * Pattern 0.00 always shows two fraction digits: 12 gives 12.00 and 3.456 rounds to 3.46.
     */
    private CurrencyFormat bynFormat = new CurrencyFormat(
            new CurrencyNamePair(rubNames, kopeckNames),
            new MessageFormat("{0,number,0.00}\u00a0руб"),
            new MessageFormat("{0,number,0.00}\u00a0\u0420"),
            new MessageFormat("{0,number,0.00}"));

    private CurrencyFormat kztFormat = new CurrencyFormat(
            new CurrencyNamePair(tengeNames, null),
            new MessageFormat("{0,number,0.##}\u00a0тг"),
            new MessageFormat("{0,number,0.##}\u00a0\u0422"),
            new MessageFormat("{0,number,0.##}"));

    @Override
    public AmountFormatter formatFor(AppContext appContext) {
        AmountFormatter format = (AmountFormatter) formatsByCurrency.get(appContext);

        // Currencies without a dedicated format fall back to the plain number format.
        if(format == null) {
            format = unknownFormat;
        }

        return format;
    }

    /**
     * Filled by an instance initializer that runs after the fields above, so moving this
     * declaration earlier would store null formats. A context missing here yields null and thus
     * unknownFormat.
     */
    Map formatsByCurrency = new HashMap() {{
        put(AppContext.UNKNOWN, unknownFormat);
        put(AppContext.RUB, rubFormat);
        put(AppContext.UAH, uahFormat);
        put(AppContext.BYN, bynFormat);
        put(AppContext.KZT, kztFormat);
    }};
}
