/*
 * Holds layout resource ids: four literal numeric fields, followed by twenty-five ids copied from
 * R when the class initializes. As in the other id holders, the fields are public static and not
 * final, so code that reassigns one changes what every later reader gets.
 */
package app.res;

public abstract class LayoutIds {
	/**
	 * Ordered by name, not by value: layoutFor holds a larger number than layoutIf although it
	 * comes first.
	 */
	public static int layoutDo=0x7f090002;
	public static int layoutFor=0x7f090009;
	public static int layoutIf=0x7f090003;
	public static int layoutNew=0x7f09001f;

  // Ids the code reads, by the name of the resource in R.
  public static int buttonFrame = R.layout.buttonFrame;
  public static int buttonPanel = R.layout.buttonPanel;
  public static int buttonProgress = R.layout.buttonProgress;
  public static int cardText = R.layout.cardText;
  public static int contentLayout = R.layout.contentLayout;
  public static int coordinatorList = R.layout.coordinatorList;
  /**
   * couponWarningDays is read from R.integer, so unlike its neighbours it holds an integer
   * resource id rather than a layout id.
   */
  public static int couponWarningDays = R.integer.couponWarningDays;
  public static int detailLayout = R.layout.detailLayout;
  public static int imageList = R.layout.imageList;
  public static int item_card = R.layout.item_card;
  public static int item_detail = R.layout.item_detail;
  public static int item_empty = R.layout.item_empty;
  public static int item_history_address = R.layout.item_history_address;
  /**
   * Each id here is copied once at class initialization, so it keeps the number R held at that
   * moment.
   */
  public static int item_order_option = R.layout.item_order_option;
  public static int linearTextPair = R.layout.linearTextPair;
  public static int listLayout = R.layout.listLayout;
  public static int login_form2 = R.layout.login_form2;
  public static int materialButtonFrame = R.layout.materialButtonFrame;
  public static int rowLayout = R.layout.rowLayout;
  public static int scrollButtons = R.layout.scrollButtons;
  public static int scrollForm = R.layout.scrollForm;
  public static int scrollingForm = R.layout.scrollingForm;
  public static int searchScreenLayout = R.layout.searchScreenLayout;
  public static int singleText = R.layout.singleText;
  public static int textPairItem = R.layout.textPairItem;
}
