/*
 * Groups styleable data as public static fields: int[] arrays that list attribute ids, and plain
 * ints that hold small positions from 0 to 6. The second block copies arrays and positions from
 * R.styleable in matching pairs, such as buttonSmallWaiting with buttonText. Code reading an
 * attribute set takes the array for the lookup and the int for the slot it wants. Nothing is
 * final, and the arrays are mutable shared objects.
 */
package app.res;

public abstract class StyleableIds {
  
  /**
   * Values stay within 0 to 6. The longest arrays below have seven entries, so 6 is their last
   * slot, while a six-entry array such as importStyleable ends at 5.
   */
  public static int styleableGroupB = 0;
  public static int breakStyleable = 0;
  public static int styleableGroupC = 1;
  public static int caseStyleable = 0;
  public static int classStyleable = 0;
  public static int constStyleable = 1;
  public static int styleableGroupD = 2;
  public static int extendsStyleable = 2;
  public static int finalStyleable = 2;
  public static int finallyStyleable = 3;
  public static int forStyleable = 1;
  public static int gotoStyleable = 0;
  public static int ifStyleable = 0;
  public static int implementsStyleable = 5;
  public static int instanceofStyleable = 6;
  public static int interfaceStyleable = 2;
  public static int nativeStyleable = 0;
  public static int newStyleable = 2;
  public static int packageStyleable = 4;
  public static int privateStyleable = 6;
  public static int protectedStyleable = 3;
  public static int publicStyleable = 1;
  public static int returnStyleable = 2;
  public static int staticStyleable = 3;
  public static int strictfpStyleable = 0;
  public static int superStyleable = 3;
  public static int switchStyleable = 4;
  public static int throwStyleable = 4;
  public static int throwsStyleable = 5;
  public static int transientStyleable = 4;
  public static int volatileStyleable = 1;
  public static int whileStyleable = 5;
  /**
   * Each literal array lists its ids in ascending order; for example, catchStyleable climbs from
   * 0x7f03003e through 0x7f03003f and 0x7f030041 up to 0x7f030047.
   */
  public static int[] doStyleable = {0x7f030040,0x7f030042,0x7f030045};
  public static int[] tryStyleable = {0x7f030043};
  public static int[] elseStyleable = {0x7f030049};
  public static int[] thisStyleable = {0x7f030048};
  public static int[] catchStyleable = {0x7f03003e,0x7f03003f,0x7f030041,0x7f030044,0x7f030046,0x7f030047};
  public static int[] importStyleable = {0x7f0300a7,0x7f03017d,0x7f03017e,0x7f0301aa,0x7f0301de,0x7f030368};
  /**
   * defaultStyleable, abstractStyleable and continueStyleable hold the same seven ids but are
   * separate array objects, so writing to one leaves the others unchanged. importStyleable is the
   * same list without 0x7f03017b.
   */
  public static int[] defaultStyleable = {0x7f0300a7,0x7f03017b,0x7f03017d,0x7f03017e,0x7f0301aa,0x7f0301de,0x7f030368};
  public static int[] abstractStyleable = {0x7f0300a7,0x7f03017b,0x7f03017d,0x7f03017e,0x7f0301aa,0x7f0301de,0x7f030368};
  public static int[] continueStyleable = {0x7f0300a7,0x7f03017b,0x7f03017d,0x7f03017e,0x7f0301aa,0x7f0301de,0x7f030368};
  public static int[] synchronizedStyleable = {0x7f03041c,0x7f030440};
  public static int[] styleableGroupA = {0x7f03017f,0x7f0301c0,0x7f030369};

  // Ids the code reads, by the name of the resource in R.
  public static int borderlessText = R.styleable.ButtonWaitingBorderless_android_text;
  /**
   * Array fields assigned from R.styleable share the reference rather than a copy, so writing an
   * element through buttonOvalAccent also changes what R.styleable.ButtonOvalAccent holds.
   */
  public static int[] buttonOvalAccent = R.styleable.ButtonOvalAccent;
  public static int[] buttonSmallWaiting = R.styleable.ButtonSmallWaiting;
  public static int buttonText = R.styleable.ButtonSmallWaiting_android_text;
  public static int[] buttonWaiting = R.styleable.ButtonWaiting;
  public static int[] buttonWaitingBorderless = R.styleable.ButtonWaitingBorderless;
  public static int[] buttonWithImageOval = R.styleable.ButtonWithImageOval;
  /**
   * chevronIcon comes from the ListItemAddressWidget group and chevronIconAttr from
   * ListItemWidget. The bare and Attr-suffixed names split the same way for firstLine,
   * firstLineAdd, headerLine, icon and secondLine, so use the one whose group matches the array
   * being read.
   */
  public static int chevronIcon = R.styleable.ListItemAddressWidget_chevronIcon;
  public static int chevronIconAttr = R.styleable.ListItemWidget_chevronIcon;
  public static int favoritedAttr = R.styleable.ListItemWidget_favorited;
  public static int firstLine = R.styleable.ListItemAddressWidget_firstLine;
  public static int firstLineAdd = R.styleable.ListItemAddressWidget_firstLineAdd;
  public static int firstLineAddAttr = R.styleable.ListItemWidget_firstLineAdd;
  public static int firstLineAttr = R.styleable.ListItemWidget_firstLine;
  public static int headerLine = R.styleable.ListItemAddressWidget_headerLine;
  public static int headerLineAttr = R.styleable.ListItemWidget_headerLine;
  public static int icon = R.styleable.ListItemAddressWidget_icon;
  public static int iconAttr = R.styleable.ListItemWidget_icon;
  public static int imageOvalText = R.styleable.ButtonWithImageOval_imageOvalText;
  public static int[] listItemWidget = R.styleable.ListItemWidget;
  public static int maxLines = R.styleable.ButtonOvalAccent_android_maxLines;
  public static int secondLine = R.styleable.ListItemAddressWidget_secondLine;
  public static int secondLineAttr = R.styleable.ListItemWidget_secondLine;
  public static int singleLine = R.styleable.ButtonOvalAccent_android_singleLine;
  /**
   * The styleable-prefixed trio pairs with styleablePayItemWidget, a third group that also has
   * firstLine, icon and secondLine entries.
   */
  public static int styleableFirstLine = R.styleable.PayItemWidget_firstLine;
  public static int styleableIcon = R.styleable.PayItemWidget_icon;
  public static int[] styleablePayItemWidget = R.styleable.PayItemWidget;
  public static int styleableSecondLine = R.styleable.PayItemWidget_secondLine;
  public static int text = R.styleable.ButtonOvalAccent_android_text;
  public static int textColor = R.styleable.ButtonWithImageOval_android_textColor;
  public static int textSize = R.styleable.ButtonWithImageOval_textSize;
  public static int waitText = R.styleable.ButtonWaiting_android_text;
}
