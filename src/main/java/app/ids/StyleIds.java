/*
 * Holds two int ids as non-final statics; themeOverlay equals the last ifAttributes entry.
 */
package app.ids;

public abstract class StyleIds {

    public static int themeOverlay = 2130903082;
    public static int themeStyle = 2130903825;
}
