package app.res;

/**
 * This is the single bool id. Its high half, 0x7f0c, appears in no other class here.
 */
public abstract class BoolIds2 {
  
  public static int doBool = 0x7f0c0000;
  
}
