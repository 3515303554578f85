/*
 * Holds two consecutive int ids, listItem and listItemAlt, as non-final static fields.
 */
package app.ids;

public abstract class LayoutIds {

    public static int listItem = 2131099741;
    public static int listItemAlt = 2131099742;
}
