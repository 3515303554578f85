/*
 * Holds four reassignable int ids; ifInteger sits one below forInteger although it is declared
 * after it.
 */
package app.res;

public abstract class IntegerIds2 {
  
  public static int doInteger = 0x7f1000f6;
  public static int forInteger = 0x7f100233;
  public static int ifInteger = 0x7f100232;
  public static int newInteger = 0x7f100234;
  
}
