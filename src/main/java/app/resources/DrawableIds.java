/*
 * Publishes forty-two static integer identifiers: drawableA, drawableB and drawableC, plus
 * thirty-nine named after Java keywords with the suffix Drawable. Every value begins with 0x7f08,
 * and no two fields share one. None of the fields is final, so each use reads the field at run
 * time and cannot stand in for a compile-time constant such as a switch case label.
 */
package app.resources;

public abstract class DrawableIds {
  /**
   * drawableA, drawableB and drawableC hold 0x7f0802eb, 0x7f0802ec and 0x7f0802ef, the three
   * largest values here. They rise with the letter but skip 0x7f0802ed and 0x7f0802ee;
   * synchronizedDrawable's 0x7f0802ea is the next value below.
   */
  public static int drawableA = 0x7f0802eb;
  public static int abstractDrawable = 0x7f080296;
  public static int drawableB = 0x7f0802ec;
  public static int breakDrawable = 0x7f08004a;
  public static int drawableC = 0x7f0802ef;
  public static int caseDrawable = 0x7f08003b;
  public static int catchDrawable = 0x7f080097;
  public static int classDrawable = 0x7f0800bf;
  public static int constDrawable = 0x7f0800c0;
  public static int continueDrawable = 0x7f080297;
  public static int defaultDrawable = 0x7f080291;
  /**
   * doDrawable, 0x7f080033, is the smallest value in the class, followed by ifDrawable at
   * 0x7f080034 and forDrawable at 0x7f080035.
   */
  public static int doDrawable = 0x7f080033;
  public static int elseDrawable = 0x7f08003f;
  public static int extendsDrawable = 0x7f080292;
  public static int finalDrawable = 0x7f0800c8;
  public static int finallyDrawable = 0x7f080293;
  public static int forDrawable = 0x7f080035;
  public static int gotoDrawable = 0x7f080041;
  public static int ifDrawable = 0x7f080034;
  public static int implementsDrawable = 0x7f0802d9;
  public static int importDrawable = 0x7f080133;
  public static int instanceofDrawable = 0x7f0802da;
  public static int interfaceDrawable = 0x7f0802ad;
  public static int nativeDrawable = 0x7f08021b;
  public static int newDrawable = 0x7f080038;
  public static int packageDrawable = 0x7f080294;
  public static int privateDrawable = 0x7f080295;
  public static int protectedDrawable = 0x7f0802be;
  public static int publicDrawable = 0x7f08025a;
  public static int returnDrawable = 0x7f080289;
  public static int staticDrawable = 0x7f08028a;
  public static int strictfpDrawable = 0x7f08029d;
  public static int superDrawable = 0x7f0800c9;
  public static int switchDrawable = 0x7f08028b;
  public static int synchronizedDrawable = 0x7f0802ea;
  public static int thisDrawable = 0x7f080042;
  public static int throwDrawable = 0x7f0800d0;
  public static int throwsDrawable = 0x7f080290;
  public static int transientDrawable = 0x7f0802bf;
  public static int tryDrawable = 0x7f080039;
  public static int volatileDrawable = 0x7f0802ab;
  public static int whileDrawable = 0x7f080102;
}
