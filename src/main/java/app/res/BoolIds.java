/*
 * Holds twenty boolean resource ids as literal numbers, followed by color resource ids copied from
 * R.color during class initialization. Every field is a public static int without final, so any
 * code can assign a new value and all later readers see it. The R.color fields are copied once,
 * when the class initializes, so each keeps the value R held at that moment rather than tracking R
 * afterwards.
 */
package app.res;

public abstract class BoolIds {
	/**
	 * The bool ids are ordered by name, not by value, so a field's position says nothing about its
	 * number; for example boolDo holds the lowest value of the twenty yet sits sixth in the list.
	 */
	public static int boolBreak=0x7f0501af;
	public static int boolCase=0x7f050044;
	public static int boolCatch=0x7f0501bf;
	public static int boolClass=0x7f0501d6;
	public static int boolConst=0x7f0501da;
	public static int boolDo=0x7f050000;
	public static int boolElse=0x7f0500d5;
	public static int boolFinal=0x7f0501dc;
	public static int boolFor=0x7f050021;
	public static int boolGoto=0x7f0500db;
	public static int boolIf=0x7f050001;
	public static int boolImport=0x7f0501e3;
	public static int boolNative=0x7f0501e4;
	public static int boolNew=0x7f05002d;
	public static int boolPublic=0x7f0501e5;
	public static int boolSuper=0x7f0501dd;
	public static int boolThis=0x7f0500de;
	public static int boolThrow=0x7f0501e0;
	public static int boolTry=0x7f05002e;
	public static int boolWhile=0x7f0501e2;

  // Ids the code reads, by the name of the resource in R.
  public static int ACCENT_COLOR = R.color.ACCENT_COLOR;
  /**
   * The color ids start here; from this point each field takes the value of the R.color entry with
   * the same name rather than a literal.
   */
  public static int addCardTextColor = R.color.addCardTextColor;
  public static int addressIconColor = R.color.addressIconColor;
  public static int agreementTextColor = R.color.agreementTextColor;
  public static int autoIconColor = R.color.autoIconColor;
  public static int backgroundColorRes = R.color.backgroundColorRes;
  public static int checkedTint = R.color.checkedTint;
  public static int colorExpiring = R.color.colorExpiring;
  public static int colorMuted = R.color.colorMuted;
  public static int colorPrimary = R.color.colorPrimary;
  public static int compoundPathColor = R.color.compoundPathColor;
  public static int dangerColor = R.color.dangerColor;
  public static int defaultTextColor = R.color.defaultTextColor;
  public static int drawerColor = R.color.drawerColor;
  public static int fallbackColor = R.color.fallbackColor;
  public static int iconTint = R.color.iconTint;
  public static int input_invalid = R.color.input_invalid;
  public static int input_valid = R.color.input_valid;
  public static int markerColor = R.color.markerColor;
  public static int menuIconTint = R.color.menuIconTint;
  public static int normalTextColor = R.color.normalTextColor;
  public static int notificationColor = R.color.notificationColor;
  public static int primaryTextColor = R.color.primaryTextColor;
  public static int rating_star = R.color.rating_star;
  public static int routeColor = R.color.routeColor;
  public static int secondaryText = R.color.secondaryText;
  public static int share_icon_tint = R.color.share_icon_tint;
  /**
   * statusBar and statusBarColor are separate fields, each read from its own R.color name, so
   * changing one does not touch the other.
   */
  public static int statusBar = R.color.statusBar;
  public static int statusBarColor = R.color.statusBarColor;
  public static int textColorRes = R.color.textColorRes;
  /**
   * checkedTint and uncheckedTint are likewise independent entries, each assigned from its own
   * R.color name.
   */
  public static int uncheckedTint = R.color.uncheckedTint;
  public static int waitingTextColor = R.color.waitingTextColor;
}
