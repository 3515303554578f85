/*
 * Holds int ids for sixteen keyword-named strings; sorted by value, 2131689592 to 2131689607
 * follow keyword length and then alphabet, from doString to superString, with 2131689600 skipped
 * between gotoString and thisString.
 */
package app.resources3;

public abstract class StringIds {

    public static int ifString = 2131689593;
    public static int newString = 2131689595;
    public static int tryString = 2131689596;
    public static int superString = 2131689607;
    public static int thisString = 2131689601;
    public static int breakString = 2131689602;
    public static int catchString = 2131689603;
    public static int classString = 2131689604;
    public static int constString = 2131689605;
    public static int finalString = 2131689606;
    public static int doString = 2131689592;
    public static int forString = 2131689594;
    public static int caseString = 2131689597;
    public static int elseString = 2131689598;
    public static int gotoString = 2131689599;
}
