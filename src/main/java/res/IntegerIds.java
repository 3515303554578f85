package res;

/**
 * Holds integer ids, each under the name of the resource it takes from R.
 */
public abstract class IntegerIds {
  public static int max_suggestions = R.integer.max_suggestions;
}
