/*
 * Holds a single int id, defaultDimen, as a non-final static field.
 */
package app.resources3;

public abstract class DimenIds {

    public static int defaultDimen = 2131165310;
}
