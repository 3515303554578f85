package res;

/**
 * Holds raw resource ids, each under the name of the resource it takes from R.
 */
public abstract class RawIds {
  public static int notificationSound = R.raw.notificationSound;
}
