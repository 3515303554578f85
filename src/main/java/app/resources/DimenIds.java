/*
 * Publishes forty-six static integer identifiers: seven named dimenA to dimenG and thirty-nine
 * named after Java keywords plus the suffix Dimen. Every value begins with 0x7f07, and no two
 * fields share one. None of the fields is final, so each use reads the field at run time, and none
 * can act as a switch case label or other compile-time constant.
 */
package app.resources;

public abstract class DimenIds {
  /**
   * dimenA through dimenG take the consecutive values 0x7f070054 to 0x7f07005a, one per letter,
   * even though their declarations are interleaved with the keyword fields. synchronizedDimen,
   * 0x7f070053, sits just below that run.
   */
  public static int dimenA = 0x7f070054;
  public static int abstractDimen = 0x7f070049;
  public static int dimenB = 0x7f070055;
  public static int breakDimen = 0x7f070016;
  public static int dimenC = 0x7f070056;
  public static int caseDimen = 0x7f07000e;
  public static int catchDimen = 0x7f070017;
  public static int classDimen = 0x7f070019;
  public static int constDimen = 0x7f07001a;
  public static int continueDimen = 0x7f07004a;
  public static int dimenD = 0x7f070057;
  public static int defaultDimen = 0x7f07003f;
  /**
   * doDimen holds 0x7f070006, the smallest value in the class; every keyword field falls between
   * it and synchronizedDimen's 0x7f070053.
   */
  public static int doDimen = 0x7f070006;
  public static int dimenE = 0x7f070058;
  public static int elseDimen = 0x7f07000f;
  public static int extendsDimen = 0x7f070040;
  public static int dimenF = 0x7f070059;
  public static int finalDimen = 0x7f07001b;
  public static int finallyDimen = 0x7f070046;
  public static int forDimen = 0x7f070009;
  public static int dimenG = 0x7f07005a;
  public static int gotoDimen = 0x7f070010;
  public static int ifDimen = 0x7f070008;
  public static int implementsDimen = 0x7f070051;
  public static int importDimen = 0x7f070023;
  public static int instanceofDimen = 0x7f070052;
  public static int interfaceDimen = 0x7f07004d;
  public static int nativeDimen = 0x7f070024;
  public static int newDimen = 0x7f07000a;
  public static int packageDimen = 0x7f070047;
  public static int privateDimen = 0x7f070048;
  public static int protectedDimen = 0x7f07004f;
  public static int publicDimen = 0x7f070025;
  public static int returnDimen = 0x7f070031;
  public static int staticDimen = 0x7f07003c;
  public static int strictfpDimen = 0x7f07004b;
  public static int superDimen = 0x7f07001e;
  public static int switchDimen = 0x7f07003d;
  public static int synchronizedDimen = 0x7f070053;
  public static int thisDimen = 0x7f070015;
  public static int throwDimen = 0x7f070020;
  public static int throwsDimen = 0x7f07003e;
  public static int transientDimen = 0x7f070050;
  public static int tryDimen = 0x7f07000d;
  public static int volatileDimen = 0x7f07004c;
  public static int whileDimen = 0x7f070021;
}
