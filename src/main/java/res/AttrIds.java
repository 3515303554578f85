package res;

/**
 * Holds layout ids, each under the name of the resource it takes from R.
 */
public abstract class AttrIds {
  public static int divider = R.layout.divider;
  public static int feedbackMessageItem = R.layout.feedbackMessageItem;
}
