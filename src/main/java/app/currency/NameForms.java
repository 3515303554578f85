package app.currency;

/**
 * The grammatical forms of a currency unit's name; the subclasses hold three or four of them.
 */
public abstract class NameForms {
}
