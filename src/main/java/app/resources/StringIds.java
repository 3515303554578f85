/*
 * Publishes twenty static integer identifiers named after Java keywords plus the suffix String.
 * Each value starts with 0x7f0b and no two are equal. None is final, so every use reads the field
 * at run time.
 */
package app.resources;

public abstract class StringIds {
  public static int breakString = 0x7f0b0010;
  public static int caseString = 0x7f0b000c;
  public static int catchString = 0x7f0b0011;
  public static int classString = 0x7f0b0012;
  public static int constString = 0x7f0b0013;
  /**
   * doString holds 0x7f0b0000, the lowest value in the class.
   */
  public static int doString = 0x7f0b0000;
  public static int elseString = 0x7f0b000d;
  public static int finalString = 0x7f0b0015;
  public static int forString = 0x7f0b0003;
  public static int gotoString = 0x7f0b000e;
  public static int ifString = 0x7f0b0002;
  public static int importString = 0x7f0b0019;
  public static int nativeString = 0x7f0b001b;
  public static int newString = 0x7f0b0005;
  /**
   * publicString, 0x7f0b00d2, stands well above the rest, which run from doString's 0x7f0b0000 up
   * to nativeString's 0x7f0b001b.
   */
  public static int publicString = 0x7f0b00d2;
  public static int superString = 0x7f0b0016;
  public static int thisString = 0x7f0b000f;
  public static int throwString = 0x7f0b0017;
  public static int tryString = 0x7f0b000b;
  public static int whileString = 0x7f0b0018;
}
