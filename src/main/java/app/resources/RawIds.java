/*
 * Publishes five static integer identifiers named after Java keywords, each distinct and starting
 * with 0x7f10.
 */
package app.resources;

public abstract class RawIds {
  public static int doRaw = 0x7f100006;
  public static int forRaw = 0x7f1001b5;
  public static int ifRaw = 0x7f1000bc;
  public static int newRaw = 0x7f1001c1;
  public static int tryRaw = 0x7f1001c2;
}
