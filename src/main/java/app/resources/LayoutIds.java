/*
 * Publishes ten static integer identifiers named after Java keywords plus the suffix Layout; each
 * is distinct, starts with 0x7f06 and is not final.
 */
package app.resources;

public abstract class LayoutIds {
  public static int breakLayout = 0x7f0601cb;
  public static int caseLayout = 0x7f060037;
  public static int doLayout = 0x7f060016;
  public static int elseLayout = 0x7f0601c7;
  public static int forLayout = 0x7f060029;
  public static int gotoLayout = 0x7f0601c8;
  public static int ifLayout = 0x7f060017;
  public static int newLayout = 0x7f06002a;
  public static int thisLayout = 0x7f0601ca;
  public static int tryLayout = 0x7f060036;
}
