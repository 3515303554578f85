/*
 * Copies colour resource ids from R into static fields of the same names, so code can refer to
 * them through this class. The fields are not final, so a use of ColorIds.x reads the field at run
 * time rather than having a constant copied in at compile time.
 */
package res;

/**
 * Holds colour ids, each under the name of the resource it takes from R.
 */
public abstract class ColorIds {
  public static int add_order_tint = R.color.add_order_tint;
  public static int buttonText = R.color.buttonText;
  public static int cardDefault = R.color.cardDefault;
  public static int cardPressed = R.color.cardPressed;
  public static int cardText = R.color.cardText;
  public static int coinsTint = R.color.coinsTint;
  public static int colorDefault = R.color.colorDefault;
  public static int colorNull = R.color.colorNull;
  public static int colorSecondary = R.color.colorSecondary;
  public static int colorUnknown = R.color.colorUnknown;
  public static int defaultText = R.color.defaultText;
  public static int edtSearchAccent = R.color.edtSearchAccent;
  public static int edtSearchDefault = R.color.edtSearchDefault;
  public static int option_title_default = R.color.option_title_default;
  public static int option_title_selected = R.color.option_title_selected;
  public static int speed_search = R.color.speed_search;
  public static int waitingText = R.color.waitingText;
}
