package resources;

/**
 * Holds ids looked up inside library views, each under the name of the resource it takes from R.
 */
public abstract class ViewIds {
  public static int snackbarText = com.google.android.material.R.id.snackbar_text;
}
