package ids;

/**
 * Holds ids looked up inside library views, each under the name of the resource it takes from R.
 */
public abstract class ViewIds {
  public static int bottomSheet = com.google.android.material.R.id.design_bottom_sheet;
  public static int searchCloseButton = androidx.appcompat.R.id.search_close_btn;
  public static int searchIcon = androidx.appcompat.R.id.search_mag_icon;
}
