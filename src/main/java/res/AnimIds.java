package res;

/**
 * Holds animation ids, each under the name of the resource it takes from R.
 */
public abstract class AnimIds {
  public static int ring_pulse = R.anim.ring_pulse;
}
