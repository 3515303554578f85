/*
 * Holds named int flags, most of them aliases of another flag, and six arrays of large int ids,
 * all as non-final static fields.
 */
package app.ids;

/**
 * Styleable attribute arrays and the indices of attributes within them.
 */
public abstract class KeywordAttributeSets {

    /**
     * primaryFlag has the same value as throwFlag but is a separate field, so reassigning one
     * leaves the other unchanged.
     */
    public static int primaryFlag = 1;

    /**
     * Each alias copies its group's first value when the class loads; as the fields are not final,
     * a later change to throwFlag does not reach gotoFlag, newFlag or finallyFlag.
     */
    public static int throwFlag = 1;
    public static int gotoFlag = throwFlag;
    public static int newFlag = throwFlag;
    public static int finallyFlag  = throwFlag;

    public static int whileFlag = 2;
    public static int thisFlag = whileFlag;
    public static int tryFlag = whileFlag;
    public static int packageFlag = whileFlag;

    public static int privateFlag = 3;
    public static int breakFlag = privateFlag;
    public static int importFlag = privateFlag;

    public static int catchFlag = 4;
    public static int nativeFlag = catchFlag;
    public static int abstractFlag = catchFlag;
    public static int strictfpFlag = 6;
    public static int constFlag = strictfpFlag;
    public static int returnFlag = strictfpFlag;

    public static int publicFlag = 5;
    public static int classFlag = publicFlag;
    public static int continueFlag = publicFlag;


    public static int staticFlag = 7;
    public static int volatileFlag = staticFlag;

    public static int interfaceFlag = 8;
    public static int switchFlag = interfaceFlag;

    public static int protectedFlag = 9;
    public static int throwsFlag = protectedFlag;

    /**
     * The flags take the values 0 to 11, which fit the twelve entries of defaultAttributes;
     * finalAttributes has ten entries, so 10 and 11 fall outside it if used as indices.
     */
    public static int implementsFlag = 11;
    public static int transientFlag = 10;

    public static int elseFlag = 0;
    public static int forFlag = elseFlag;
    public static int superFlag = elseFlag;
    public static int extendsFlag = elseFlag;
    public static int synchronizedFlag = elseFlag;

    /**
     * Arrays may share entries: ifAttributes and instanceofAttributes both start with 16843173,
     * and the last entry of ifAttributes equals StyleIds.themeOverlay.
     */
    public static int[] ifAttributes = new int[]{16843173, 16843551, 2130903082};
    public static int[] doAttributes = new int[]{2130903883, 2130903925};
    public static int[] caseAttributes = new int[]{2130903446, 2130903447, 2130903448, 2130903449, 2130903450, 2130903451, 2130903452};
    public static int[] finalAttributes = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903444, 2130903453, 2130903454, 2130903455, 2130904124};
    public static int[] defaultAttributes = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static int[] instanceofAttributes = new int[]{16843173, 16844052};
}
