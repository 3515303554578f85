package res;

/**
 * Holds dimension ids, each under the name of the resource it takes from R.
 */
public abstract class DimenIds {
  public static int arrow_disabled_alpha = R.dimen.arrow_disabled_alpha;
  public static int arrow_enabled_alpha = R.dimen.arrow_enabled_alpha;
}
