package app.res;

/**
 * Holds raw resource ids, each under the name of the resource it takes from R.
 */
public abstract class RawIds {
  public static int chat_audio = R.raw.chat_audio;
}
