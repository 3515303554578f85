/*
 * Publishes resource id values as public static int fields of an abstract holder, for other code
 * to read by field name. The first block assigns hexadecimal literals, and the second copies
 * R.layout entries under local names. Both blocks run in textual order as the static initializer
 * the first time AttrIds2 is initialized; there are no methods and no state beyond the fields. No
 * field is final, so any code can reassign a value at run time, and later readers then see the new
 * value.
 */
package app.res;

/**
 * Abstract with no abstract methods, so it cannot be instantiated directly; its members are
 * reached as AttrIds2.name without an instance.
 */
public abstract class AttrIds2{
  
  /**
   * Non-final, so these are not compile-time constants: javac does not inline them into callers
   * and they cannot serve as switch case labels, but a write through AttrIds2 changes what every
   * later reader gets.
   */
  public static int attrUpperA = 0x7f0b0075;
  public static int attrUpperB = 0x7f0b0076;
  public static int attrUpperC = 0x7f0b0077;
  public static int attrUpperD = 0x7f0b0078;
  public static int attrUpperE = 0x7f0b0079;
  public static int attrUpperF = 0x7f0b007a;
  public static int attrUpperG = 0x7f0b007b;
  public static int attrUpperH = 0x7f0b007c;
  public static int attrUpperI = 0x7f0b007d;
  public static int attrUpperJ = 0x7f0b007e;
  public static int attrUpperK = 0x7f0b007f;
  public static int attrUpperL = 0x7f0b0080;
  public static int attrUpperM = 0x7f0b0081;
  public static int attrUpperN = 0x7f0b0082;
  public static int attrUpperO = 0x7f0b0083;
  public static int attrUpperP = 0x7f0b0084;
  public static int attrUpperQ = 0x7f0b0085;
  public static int attrUpperR = 0x7f0b0086;
  public static int attrUpperS = 0x7f0b0087;
  public static int attrUpperT = 0x7f0b0088;
  public static int attrUpperU = 0x7f0b0089;
  public static int attrUpperV = 0x7f0b008a;
  public static int attrUpperW = 0x7f0b008b;
  public static int attrUpperX = 0x7f0b008c;
  public static int attrUpperY = 0x7f0b008d;
  /**
   * attrUpperA through attrUpperY step by one from 0x7f0b0075 to 0x7f0b008d (0x75 + 24 = 0x8d, 25
   * values). attrUpperZ breaks that run at 0x7f0b00c2, so the letter order of the names does not
   * give the value order.
   */
  public static int attrUpperZ = 0x7f0b00c2;
  /**
   * The single-letter lower fields start at 0x7f0b005a for A. D jumps to 0x7f0b005e, so no field
   * in this class holds 0x7f0b005d, and Z ends at 0x7f0b0074, one below attrUpperA.
   */
  public static int attrLowerA = 0x7f0b005a;
  /**
   * The letter-plus-0 fields start at 0x7f0b00c3, just after attrUpperZ, but do not step by one:
   * attrLowerI0 is 0x7f0b00cc, skipping 0x7f0b00cb, attrLowerK0 jumps to 0x7f0b00d1 and
   * attrLowerL0 to 0x7f0b00e2.
   */
  public static int attrLowerA0 = 0x7f0b00c3;
  /**
   * Keyword-named fields keep the Attr suffix because a bare keyword such as do is not a legal
   * Java identifier. Their values lie between 0x7f0b001c (doAttr) and 0x7f0b0059
   * (synchronizedAttr), in an order unrelated to the names.
   */
  public static int abstractAttr = 0x7f0b004f;
  public static int attrLowerB = 0x7f0b005b;
  public static int attrLowerB0 = 0x7f0b00c4;
  public static int breakAttr = 0x7f0b0026;
  public static int attrLowerC = 0x7f0b005c;
  public static int attrLowerC0 = 0x7f0b00c5;
  public static int caseAttr = 0x7f0b0021;
  public static int catchAttr = 0x7f0b0027;
  public static int classAttr = 0x7f0b0029;
  public static int constAttr = 0x7f0b002a;
  public static int continueAttr = 0x7f0b0050;
  public static int attrLowerD = 0x7f0b005e;
  public static int attrLowerD0 = 0x7f0b00c6;
  public static int defaultAttr = 0x7f0b0038;
  public static int doAttr = 0x7f0b001c;
  public static int attrLowerE = 0x7f0b005f;
  public static int attrLowerE0 = 0x7f0b00c7;
  public static int elseAttr = 0x7f0b0022;
  public static int extendsAttr = 0x7f0b0039;
  public static int attrLowerF = 0x7f0b0060;
  public static int attrLowerF0 = 0x7f0b00c8;
  public static int finalAttr = 0x7f0b002c;
  public static int finallyAttr = 0x7f0b004a;
  public static int forAttr = 0x7f0b001e;
  public static int attrLowerG = 0x7f0b0061;
  public static int attrLowerG0 = 0x7f0b00c9;
  public static int gotoAttr = 0x7f0b0024;
  public static int attrLowerH = 0x7f0b0062;
  public static int attrLowerH0 = 0x7f0b00ca;
  public static int attrLowerI = 0x7f0b0063;
  public static int attrLowerI0 = 0x7f0b00cc;
  public static int ifAttr = 0x7f0b001d;
  public static int implementsAttr = 0x7f0b0056;
  public static int importAttr = 0x7f0b0031;
  public static int instanceofAttr = 0x7f0b0058;
  public static int interfaceAttr = 0x7f0b0053;
  public static int attrLowerJ = 0x7f0b0064;
  public static int attrLowerJ0 = 0x7f0b00cd;
  public static int attrLowerK = 0x7f0b0065;
  public static int attrLowerK0 = 0x7f0b00d1;
  public static int attrLowerL = 0x7f0b0066;
  public static int attrLowerL0 = 0x7f0b00e2;
  public static int attrLowerM = 0x7f0b0067;
  public static int attrLowerM0 = 0x7f0b00e3;
  public static int attrLowerN = 0x7f0b0068;
  public static int nativeAttr = 0x7f0b0032;
  public static int newAttr = 0x7f0b001f;
  public static int attrLowerO = 0x7f0b0069;
  public static int attrLowerP = 0x7f0b006a;
  public static int packageAttr = 0x7f0b004c;
  public static int privateAttr = 0x7f0b004e;
  public static int protectedAttr = 0x7f0b0054;
  public static int publicAttr = 0x7f0b0033;
  public static int attrLowerQ = 0x7f0b006b;
  public static int attrLowerR = 0x7f0b006c;
  public static int returnAttr = 0x7f0b0034;
  public static int attrLowerS = 0x7f0b006d;
  public static int staticAttr = 0x7f0b0035;
  public static int strictfpAttr = 0x7f0b0051;
  public static int superAttr = 0x7f0b002d;
  public static int switchAttr = 0x7f0b0036;
  public static int synchronizedAttr = 0x7f0b0059;
  public static int attrLowerT = 0x7f0b006e;
  public static int thisAttr = 0x7f0b0025;
  public static int throwAttr = 0x7f0b002f;
  public static int throwsAttr = 0x7f0b0037;
  public static int transientAttr = 0x7f0b0055;
  public static int tryAttr = 0x7f0b0020;
  public static int attrLowerU = 0x7f0b006f;
  public static int attrLowerV = 0x7f0b0070;
  public static int volatileAttr = 0x7f0b0052;
  public static int attrLowerW = 0x7f0b0071;
  public static int whileAttr = 0x7f0b0030;
  public static int attrLowerX = 0x7f0b0072;
  public static int attrLowerY = 0x7f0b0073;
  /**
   * Together the lower and upper single-letter runs cover every value from 0x7f0b005a to
   * 0x7f0b008d except 0x7f0b005d.
   */
  public static int attrLowerZ = 0x7f0b0074;

  // Ids the code reads, by the name of the resource in R.
  public static int action_bar = R.layout.action_bar;
  /**
   * Each of these takes the R.layout value once, when AttrIds2 is initialized. Reassigning the
   * copy later does not alter R.layout, and nothing here re-reads R.layout afterwards.
   */
  public static int addressItem = R.layout.addressItem;
  public static int appCompatImageText = R.layout.appCompatImageText;
  public static int bonusDialogLayout = R.layout.bonusDialogLayout;
  public static int bottom_sheet_list = R.layout.bottom_sheet_list;
  public static int browserLayout = R.layout.browserLayout;
  public static int card = R.layout.card;
  public static int constraintFormLayout = R.layout.constraintFormLayout;
  public static int constraintFrameFormLayout = R.layout.constraintFrameFormLayout;
  public static int coordinator_panel = R.layout.coordinator_panel;
  public static int coordinatorEditLayout = R.layout.coordinatorEditLayout;
  public static int coordinatorEditPairLayout = R.layout.coordinatorEditPairLayout;
  public static int country_item = R.layout.country_item;
  public static int country_sheet_header = R.layout.country_sheet_header;
  public static int district_item = R.layout.district_item;
  public static int district_sheet_header = R.layout.district_sheet_header;
  public static int districtRadioButton = R.layout.districtRadioButton;
  public static int edit_text_button = R.layout.edit_text_button;
  public static int empty_layout = R.layout.empty_layout;
  public static int fab_form = R.layout.fab_form;
  public static int fab_text_input = R.layout.fab_text_input;
  public static int fabLayout = R.layout.fabLayout;
  public static int fcm_message = R.layout.fcm_message;
  public static int form2 = R.layout.form2;
  public static int form3 = R.layout.form3;
  public static int form_text_input = R.layout.form_text_input;
  public static int fragment_webview_card = R.layout.fragment_webview_card;
  public static int frameLayoutId = R.layout.frameLayoutId;
  public static int image_row = R.layout.image_row;
  public static int image_text_row = R.layout.image_text_row;
  public static int imageText = R.layout.imageText;
  public static int item_suggest_address = R.layout.item_suggest_address;
  public static int label = R.layout.label;
  public static int layoutFirstRun = R.layout.layoutFirstRun;
  public static int layoutId = R.layout.layoutId;
  public static int linearImageLayout = R.layout.linearImageLayout;
  public static int linearSingleLayout = R.layout.linearSingleLayout;
  public static int linearTwoInputLayout = R.layout.linearTwoInputLayout;
  public static int list_with_header = R.layout.list_with_header;
  public static int listItemLayout = R.layout.listItemLayout;
  public static int listScreenLayout = R.layout.listScreenLayout;
  public static int login_form = R.layout.login_form;
  public static int main_screen = R.layout.main_screen;
  public static int orderForm = R.layout.orderForm;
  public static int ovalAccent = R.layout.ovalAccent;
  public static int radio_option = R.layout.radio_option;
  public static int radio_row = R.layout.radio_row;
  public static int recycler = R.layout.recycler;
  public static int scrollButtons = R.layout.scrollButtons;
  public static int splashLayout = R.layout.splashLayout;
  public static int toolbar = R.layout.toolbar;
}
