/*
 * Stores three forms of a currency name; CurrencyFormatter passes the same string three times for
 * tenge.
 */
package app.currency;

public class ThreeFormNames extends NameForms {
    final String singular;
    final String paucal;
    final String genitive;

    public ThreeFormNames(String singular, String paucal, String genitive) {
        this.singular = singular;
        this.paucal = paucal;
        this.genitive = genitive;
    }
}
