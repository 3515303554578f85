/*
 * Publishes twelve static integer identifiers named after Java keywords plus the suffix Menu, all
 * starting with 0x7f0f. The low bits are distinct and run from doMenu's 0x0001 up to classMenu's
 * 0x0015.
 */
package app.resources;

public abstract class MenuIds {
  public static int breakMenu = 0x7f0f0010;
  public static int caseMenu = 0x7f0f000c;
  public static int catchMenu = 0x7f0f0011;
  public static int classMenu = 0x7f0f0015;
  public static int doMenu = 0x7f0f0001;
  public static int elseMenu = 0x7f0f000d;
  public static int forMenu = 0x7f0f0009;
  public static int gotoMenu = 0x7f0f000e;
  public static int ifMenu = 0x7f0f0008;
  public static int newMenu = 0x7f0f000a;
  public static int thisMenu = 0x7f0f000f;
  public static int tryMenu = 0x7f0f000b;
}
