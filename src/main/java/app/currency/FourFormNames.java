/*
 * Stores four forms of a currency name, such as the kopeck forms CurrencyFormatter passes for both
 * ruble and hryvnia formats.
 */
package app.currency;

public class FourFormNames extends NameForms {
    final String singular;
    final String paucal;
    final String genitive;
    final String accusative;

    public FourFormNames(String singular, String paucal, String genitive, String accusative) {
        this.singular = singular;
        this.paucal = paucal;
        this.genitive = genitive;
        this.accusative = accusative;
    }
}
