/*
 * Holds two reassignable int ids, doColor and ifColor, one apart in value.
 */
package app.res;

public abstract class ColorIds {
  
  public static int doColor = 0x7f0e0000;
  public static int ifColor = 0x7f0e0001;
  
}
