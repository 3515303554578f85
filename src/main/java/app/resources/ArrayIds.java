/*
 * Exposes one static integer identifier, doArray, which is not final and can be reassigned.
 */
package app.resources;

public abstract class ArrayIds {
  public static int doArray = 0x7f040000;
}
