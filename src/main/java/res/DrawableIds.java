/*
 * Mirrors R.drawable into public static int fields of matching names, so other code reads drawable
 * ids through this class. Each field is set once, in declaration order, when the class is first
 * initialized, by reading its R.drawable entry. The fields are not final, so any code can
 * overwrite one later, and every later reader then gets the new value rather than R's.
 */
package res;

/**
 * Holds drawable ids, each under the name of the resource it takes from R.
 */
public abstract class DrawableIds {
  /**
   * The fields run in ASCII order of name, so the ic_ entries sort before the icon entries because
   * the underscore's code is lower than that of the letter o.
   */
  public static int chevron = R.drawable.chevron;
  public static int couponBackground = R.drawable.couponBackground;
  public static int divider = R.drawable.divider;
  public static int editFavoritesIcon = R.drawable.editFavoritesIcon;
  public static int ic_add_order = R.drawable.ic_add_order;
  public static int ic_cancel_order = R.drawable.ic_cancel_order;
  public static int ic_speed_search = R.drawable.ic_speed_search;
  public static int iconBusiness = R.drawable.iconBusiness;
  public static int iconCargo = R.drawable.iconCargo;
  public static int iconCoins = R.drawable.iconCoins;
  public static int iconComfort = R.drawable.iconComfort;
  /**
   * iconCustom01 to iconCustom20 are twenty separate fields rather than an array, so code that
   * picks one by number has to map that number to a field itself; the two-digit names keep them
   * sorted, with 10 after 09.
   */
  public static int iconCustom01 = R.drawable.iconCustom01;
  public static int iconCustom02 = R.drawable.iconCustom02;
  public static int iconCustom03 = R.drawable.iconCustom03;
  public static int iconCustom04 = R.drawable.iconCustom04;
  public static int iconCustom05 = R.drawable.iconCustom05;
  public static int iconCustom06 = R.drawable.iconCustom06;
  public static int iconCustom07 = R.drawable.iconCustom07;
  public static int iconCustom08 = R.drawable.iconCustom08;
  public static int iconCustom09 = R.drawable.iconCustom09;
  public static int iconCustom10 = R.drawable.iconCustom10;
  public static int iconCustom11 = R.drawable.iconCustom11;
  public static int iconCustom12 = R.drawable.iconCustom12;
  public static int iconCustom13 = R.drawable.iconCustom13;
  public static int iconCustom14 = R.drawable.iconCustom14;
  public static int iconCustom15 = R.drawable.iconCustom15;
  public static int iconCustom16 = R.drawable.iconCustom16;
  public static int iconCustom17 = R.drawable.iconCustom17;
  public static int iconCustom18 = R.drawable.iconCustom18;
  public static int iconCustom19 = R.drawable.iconCustom19;
  public static int iconCustom20 = R.drawable.iconCustom20;
  public static int iconDefault = R.drawable.iconDefault;
  public static int iconDelivery = R.drawable.iconDelivery;
  public static int iconEmpty = R.drawable.iconEmpty;
  public static int iconFourgon = R.drawable.iconFourgon;
  public static int iconGazelle = R.drawable.iconGazelle;
  public static int iconGroup = R.drawable.iconGroup;
  public static int iconLoaders = R.drawable.iconLoaders;
  public static int iconManipulator = R.drawable.iconManipulator;
  public static int iconMinivan = R.drawable.iconMinivan;
  public static int iconNormal = R.drawable.iconNormal;
  public static int iconPriority = R.drawable.iconPriority;
  public static int iconProgress = R.drawable.iconProgress;
  public static int iconRoadAssistance = R.drawable.iconRoadAssistance;
  public static int iconSpecial = R.drawable.iconSpecial;
  public static int iconWishNormal = R.drawable.iconWishNormal;
  public static int iconWishUnknown = R.drawable.iconWishUnknown;
  public static int noAddressIcon = R.drawable.noAddressIcon;
  public static int notSupportedIcon = R.drawable.notSupportedIcon;
  public static int passwordBackground = R.drawable.passwordBackground;
  /**
   * Like every field here, it stores only the int id copied from R, not the drawable, so no
   * resource is loaded when this class is initialized.
   */
  public static int searchingIcon = R.drawable.searchingIcon;
}
