package app.res;

/**
 * This is the single bool id. Its high half, 0x7f0c, appears in no other class here.
 */
public abstract class BoolIds2 {
  
  public static int doBool = 0x7f0c0000;
  

  // Ids the code reads, by the name of the resource in R.
  public static int address_context_menu = R.menu.address_context_menu;
}
