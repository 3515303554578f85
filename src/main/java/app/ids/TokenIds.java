/*
 * Holds one distinct int id per keyword-named field, plus tokenA to tokenD, as non-final static
 * fields, listed in an order other than by value.
 */
package app.ids;

public abstract class TokenIds {

    /**
     * tokenA to tokenD follow synchronizedToken at 2131231437 onward, skipping 2131231438.
     */
    public static int tokenA = 2131231437;
    public static int tokenB = 2131231439;
    public static int tokenC = 2131231440;
    public static int tokenD= 2131231441;

    /**
     * Sorted by value, ids 2131230735 to 2131230767 run without gaps in order of keyword length
     * and then alphabet, from doToken and ifToken up to abstractToken, continueToken,
     * strictfpToken and volatileToken.
     */
    public static int superToken = 2131230749;
    public static int throwToken = 2131230750;
    public static int whileToken = 2131230751;
    public static int importToken = 2131230752;
    public static int nativeToken = 2131230753;
    public static int publicToken = 2131230754;
    public static int returnToken = 2131230755;
    public static int staticToken = 2131230756;
    public static int switchToken = 2131230757;
    public static int throwsToken = 2131230758;
    public static int defaultToken = 2131230759;
    public static int elseToken = 2131230741;
    public static int gotoToken = 2131230742;
    public static int thisToken = 2131230743;
    public static int breakToken = 2131230744;
    public static int catchToken = 2131230745;
    public static int classToken = 2131230746;
    public static int constToken = 2131230747;
    public static int finalToken = 2131230748;
    public static int caseToken = 2131230740;
    public static int continueToken = 2131230765;
    public static int extendsToken = 2131230760;
    public static int finallyToken = 2131230761;
    public static int packageToken = 2131230762;
    public static int privateToken = 2131230763;
    public static int strictfpToken = 2131230766;
    public static int volatileToken = 2131230767;
    public static int abstractToken = 2131230764;
    /**
     * The nine- to ten-letter keywords continue that order from 2131231429 to 2131231433, with
     * synchronizedToken at 2131231436, skipping 2131231434 and 2131231435.
     */
    public static int protectedToken = 2131231430;
    public static int transientToken = 2131231431;
    public static int implementsToken = 2131231432;
    public static int instanceofToken = 2131231433;
    public static int interfaceToken = 2131231429;
    public static int synchronizedToken = 2131231436;
    public static int doToken = 2131230735;
    public static int ifToken = 2131230736;
    public static int forToken = 2131230737;
    public static int newToken = 2131230738;
    public static int tryToken = 2131230739;
}
