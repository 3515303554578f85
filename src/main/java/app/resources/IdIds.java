/*
 * Publishes eight static integer identifiers named after Java keywords plus the suffix Id, each
 * distinct and starting with 0x7f05.
 */
package app.resources;

public abstract class IdIds {
  public static int caseId = 0x7f050018;
  public static int doId = 0x7f050007;
  public static int elseId = 0x7f050019;
  public static int forId = 0x7f050015;
  public static int gotoId = 0x7f05001a;
  public static int ifId = 0x7f050008;
  public static int newId = 0x7f050016;
  public static int tryId = 0x7f050017;
}
