/*
 * Publishes forty static integer identifiers, thirty-nine named after Java keywords plus the
 * suffix Attr and one named styleAttr. Every value begins with 0x7f03, so only the low sixteen
 * bits tell them apart, and no two fields share a value. None of the fields is final, so each use
 * reads the field at run time, and none can serve as a switch case label or other compile-time
 * constant.
 */
package app.resources;

public abstract class AttrIds {
  /**
   * Every field in this class except switchAttr has its value listed in
   * StyleableIds.styleableMArray; styleAttr's 0x7f030422 sits there right after synchronizedAttr's
   * 0x7f030421.
   */
  public static int styleAttr = 0x7f030422;
  public static int abstractAttr = 0x7f030327;
  public static int breakAttr = 0x7f030026;
  public static int caseAttr = 0x7f030019;
  public static int catchAttr = 0x7f030027;
  public static int classAttr = 0x7f030028;
  public static int constAttr = 0x7f030037;
  public static int continueAttr = 0x7f03033c;
  public static int defaultAttr = 0x7f03014d;
  /**
   * doAttr 0x7f030004 and ifAttr 0x7f030005 are entries 4 and 5 of StyleableIds.styleableMArray,
   * after its two 0x0101 values and 0x7f030002 and 0x7f030003.
   */
  public static int doAttr = 0x7f030004;
  public static int elseAttr = 0x7f03001d;
  public static int extendsAttr = 0x7f0301b8;
  public static int finalAttr = 0x7f030086;
  public static int finallyAttr = 0x7f0301ca;
  public static int forAttr = 0x7f030007;
  public static int gotoAttr = 0x7f03001f;
  public static int ifAttr = 0x7f030005;
  public static int implementsAttr = 0x7f0303b1;
  public static int importAttr = 0x7f0300dc;
  public static int instanceofAttr = 0x7f0303ef;
  public static int interfaceAttr = 0x7f030367;
  public static int nativeAttr = 0x7f0300dd;
  public static int newAttr = 0x7f03000b;
  public static int packageAttr = 0x7f03024e;
  public static int privateAttr = 0x7f03024f;
  public static int protectedAttr = 0x7f03036a;
  public static int publicAttr = 0x7f0300de;
  public static int returnAttr = 0x7f0300ee;
  public static int staticAttr = 0x7f030134;
  public static int strictfpAttr = 0x7f03034c;
  public static int superAttr = 0x7f03009d;
  /**
   * switchAttr, 0x7f030147, is the one value here missing from StyleableIds.styleableMArray, which
   * steps from 0x7f030139 straight to 0x7f030148, the value of throwsAttr.
   */
  public static int switchAttr = 0x7f030147;
  public static int synchronizedAttr = 0x7f030421;
  public static int thisAttr = 0x7f030020;
  public static int throwAttr = 0x7f0300d9;
  public static int throwsAttr = 0x7f030148;
  public static int transientAttr = 0x7f03038a;
  public static int tryAttr = 0x7f03000c;
  public static int volatileAttr = 0x7f03034e;
  public static int whileAttr = 0x7f0300db;
}
