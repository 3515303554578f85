package app.res;

/**
 * Holds string ids. Every value shares the high half 0x7f0f, which no other class here uses. The
 * fields are static but not final, so they are not constant expressions and cannot serve as switch
 * case labels. Fields are declared in name order, not value order, so their position in this file
 * says nothing about an id.
 */
public abstract class StringIds {
  
  /**
   * Each letter has a base field and numbered variants, but a variant is not a fixed offset from
   * its base. stringUpperA is 0x7f0f0076 while stringUpperA0 is 0x7f0f00e5, a gap of 111, and
   * stringUpperB to stringUpperB0 is a gap of 92.
   */
  public static int stringUpperA = 0x7f0f0076;
  public static int stringUpperA0 = 0x7f0f00e5;
  public static int stringUpperA1 = 0x7f0f0143;
  public static int stringUpperA2 = 0x7f0f01b5;
  /**
   * Only A has a fourth uppercase variant; every other uppercase letter stops at 2, so no field
   * such as stringUpperB3 exists.
   */
  public static int stringUpperA3 = 0x7f0f021f;
  /**
   * Uppercase bases are not consecutive: stringUpperA is 0x7f0f0076 and stringUpperB is
   * 0x7f0f008a, a gap of 20.
   */
  public static int stringUpperB = 0x7f0f008a;
  public static int stringUpperB0 = 0x7f0f00e6;
  public static int stringUpperB1 = 0x7f0f0144;
  public static int stringUpperB2 = 0x7f0f01db;
  public static int stringUpperC = 0x7f0f008b;
  public static int stringUpperC0 = 0x7f0f00e7;
  public static int stringUpperC1 = 0x7f0f0145;
  public static int stringUpperC2 = 0x7f0f01dc;
  public static int stringUpperD = 0x7f0f008c;
  public static int stringUpperD0 = 0x7f0f00e9;
  public static int stringUpperD1 = 0x7f0f0146;
  public static int stringUpperD2 = 0x7f0f01dd;
  public static int stringUpperE = 0x7f0f008d;
  public static int stringUpperE0 = 0x7f0f00ec;
  public static int stringUpperE1 = 0x7f0f0147;
  public static int stringUpperE2 = 0x7f0f01de;
  public static int stringUpperF = 0x7f0f008e;
  public static int stringUpperF0 = 0x7f0f00ee;
  public static int stringUpperF1 = 0x7f0f014c;
  public static int stringUpperF2 = 0x7f0f01df;
  public static int stringUpperG = 0x7f0f008f;
  public static int stringUpperG0 = 0x7f0f00ef;
  public static int stringUpperG1 = 0x7f0f014d;
  public static int stringUpperG2 = 0x7f0f01e0;
  public static int stringUpperH = 0x7f0f0090;
  public static int stringUpperH0 = 0x7f0f00f0;
  public static int stringUpperH1 = 0x7f0f014e;
  public static int stringUpperH2 = 0x7f0f01e1;
  public static int stringUpperI = 0x7f0f0091;
  public static int stringUpperI0 = 0x7f0f00f1;
  public static int stringUpperI1 = 0x7f0f014f;
  public static int stringUpperI2 = 0x7f0f01e4;
  /**
   * Uppercase bases also skip single values: stringUpperI is 0x7f0f0091 but stringUpperJ is
   * 0x7f0f0093. Stepping by one from a neighbour therefore does not reach a given field.
   */
  public static int stringUpperJ = 0x7f0f0093;
  public static int stringUpperJ0 = 0x7f0f00f7;
  public static int stringUpperJ1 = 0x7f0f0150;
  public static int stringUpperJ2 = 0x7f0f01e5;
  public static int stringUpperK = 0x7f0f0094;
  public static int stringUpperK0 = 0x7f0f00f8;
  public static int stringUpperK1 = 0x7f0f0151;
  public static int stringUpperK2 = 0x7f0f01e6;
  public static int stringUpperL = 0x7f0f0095;
  public static int stringUpperL0 = 0x7f0f00f9;
  public static int stringUpperL1 = 0x7f0f0152;
  public static int stringUpperL2 = 0x7f0f01e7;
  public static int stringUpperM = 0x7f0f0096;
  public static int stringUpperM0 = 0x7f0f00fa;
  public static int stringUpperM1 = 0x7f0f0154;
  public static int stringUpperM2 = 0x7f0f01e8;
  public static int stringUpperN = 0x7f0f0097;
  public static int stringUpperN0 = 0x7f0f00fb;
  public static int stringUpperN1 = 0x7f0f0155;
  public static int stringUpperN2 = 0x7f0f01ee;
  public static int stringUpperO = 0x7f0f0099;
  public static int stringUpperO0 = 0x7f0f00fc;
  public static int stringUpperO1 = 0x7f0f0156;
  public static int stringUpperO2 = 0x7f0f01f0;
  public static int stringUpperP = 0x7f0f009a;
  public static int stringUpperP0 = 0x7f0f00fe;
  public static int stringUpperP1 = 0x7f0f0157;
  public static int stringUpperP2 = 0x7f0f01f1;
  public static int stringUpperQ = 0x7f0f009b;
  public static int stringUpperQ0 = 0x7f0f00ff;
  public static int stringUpperQ1 = 0x7f0f0158;
  public static int stringUpperQ2 = 0x7f0f01f2;
  public static int stringUpperR = 0x7f0f009c;
  public static int stringUpperR0 = 0x7f0f0104;
  public static int stringUpperR1 = 0x7f0f0159;
  public static int stringUpperR2 = 0x7f0f01f3;
  public static int stringUpperS = 0x7f0f009d;
  public static int stringUpperS0 = 0x7f0f0105;
  public static int stringUpperS1 = 0x7f0f015a;
  public static int stringUpperS2 = 0x7f0f01f4;
  public static int stringUpperT = 0x7f0f009e;
  public static int stringUpperT0 = 0x7f0f0108;
  public static int stringUpperT1 = 0x7f0f015b;
  public static int stringUpperT2 = 0x7f0f01f5;
  public static int stringUpperU = 0x7f0f00a0;
  public static int stringUpperU0 = 0x7f0f0109;
  public static int stringUpperU1 = 0x7f0f015c;
  public static int stringUpperU2 = 0x7f0f01f6;
  public static int stringUpperV = 0x7f0f00a1;
  public static int stringUpperV0 = 0x7f0f010a;
  public static int stringUpperV1 = 0x7f0f015d;
  public static int stringUpperV2 = 0x7f0f01f7;
  public static int stringUpperW = 0x7f0f00a2;
  public static int stringUpperW0 = 0x7f0f010b;
  public static int stringUpperW1 = 0x7f0f015e;
  public static int stringUpperW2 = 0x7f0f01f8;
  public static int stringUpperX = 0x7f0f00a3;
  public static int stringUpperX0 = 0x7f0f010f;
  public static int stringUpperX1 = 0x7f0f0161;
  public static int stringUpperX2 = 0x7f0f01f9;
  public static int stringUpperY = 0x7f0f00a4;
  public static int stringUpperY0 = 0x7f0f0110;
  public static int stringUpperY1 = 0x7f0f0162;
  public static int stringUpperY2 = 0x7f0f01fa;
  public static int stringUpperZ = 0x7f0f00a5;
  public static int stringUpperZ0 = 0x7f0f0111;
  public static int stringUpperZ1 = 0x7f0f0163;
  public static int stringUpperZ2 = 0x7f0f01fc;
  /**
   * Lowercase letters each have a base plus variants 0 to 3. The bases run from 0x7f0f0058 for a
   * up to 0x7f0f0075 for z, and stringUpperA follows at 0x7f0f0076.
   */
  public static int stringLowerA = 0x7f0f0058;
  public static int stringLowerA0 = 0x7f0f00a6;
  public static int stringLowerA1 = 0x7f0f0112;
  public static int stringLowerA2 = 0x7f0f0167;
  public static int stringLowerA3 = 0x7f0f01fd;
  /**
   * Keyword-named ids all lie between 0x7f0f001b (doString) and 0x7f0f0057 (synchronizedString),
   * below the lowest letter-named id, 0x7f0f0058. The two ranges do not overlap.
   */
  public static int abstractString = 0x7f0f0042;
  public static int stringLowerB = 0x7f0f0059;
  public static int stringLowerB0 = 0x7f0f00a8;
  public static int stringLowerB1 = 0x7f0f0114;
  public static int stringLowerB2 = 0x7f0f0168;
  public static int stringLowerB3 = 0x7f0f01fe;
  public static int breakString = 0x7f0f0025;
  public static int stringLowerC = 0x7f0f005a;
  public static int stringLowerC0 = 0x7f0f00ad;
  public static int stringLowerC1 = 0x7f0f0115;
  public static int stringLowerC2 = 0x7f0f0169;
  public static int stringLowerC3 = 0x7f0f01ff;
  public static int caseString = 0x7f0f0020;
  public static int catchString = 0x7f0f0026;
  public static int classString = 0x7f0f0027;
  public static int constString = 0x7f0f0028;
  public static int continueString = 0x7f0f0043;
  public static int stringLowerD = 0x7f0f005b;
  public static int stringLowerD0 = 0x7f0f00ae;
  public static int stringLowerD1 = 0x7f0f0116;
  public static int stringLowerD2 = 0x7f0f016a;
  public static int stringLowerD3 = 0x7f0f0200;
  public static int defaultString = 0x7f0f0039;
  public static int doString = 0x7f0f001b;
  public static int stringLowerE = 0x7f0f005c;
  public static int stringLowerE0 = 0x7f0f00b0;
  public static int stringLowerE1 = 0x7f0f0117;
  public static int stringLowerE2 = 0x7f0f016b;
  public static int stringLowerE3 = 0x7f0f0201;
  public static int elseString = 0x7f0f0021;
  public static int extendsString = 0x7f0f003a;
  public static int stringLowerF = 0x7f0f005d;
  public static int stringLowerF0 = 0x7f0f00b3;
  public static int stringLowerF1 = 0x7f0f0118;
  public static int stringLowerF2 = 0x7f0f016c;
  public static int stringLowerF3 = 0x7f0f0202;
  public static int finalString = 0x7f0f0029;
  public static int finallyString = 0x7f0f003e;
  public static int forString = 0x7f0f001d;
  public static int stringLowerG = 0x7f0f005e;
  public static int stringLowerG0 = 0x7f0f00bb;
  public static int stringLowerG1 = 0x7f0f011f;
  public static int stringLowerG2 = 0x7f0f016d;
  public static int stringLowerG3 = 0x7f0f0203;
  public static int gotoString = 0x7f0f0022;
  public static int stringLowerH = 0x7f0f005f;
  public static int stringLowerH0 = 0x7f0f00bc;
  public static int stringLowerH1 = 0x7f0f0121;
  public static int stringLowerH2 = 0x7f0f017a;
  public static int stringLowerH3 = 0x7f0f0204;
  public static int stringLowerI = 0x7f0f0060;
  public static int stringLowerI0 = 0x7f0f00bd;
  public static int stringLowerI1 = 0x7f0f0122;
  public static int stringLowerI2 = 0x7f0f017b;
  public static int stringLowerI3 = 0x7f0f0205;
  public static int ifString = 0x7f0f001c;
  public static int implementsString = 0x7f0f004b;
  public static int importString = 0x7f0f002d;
  public static int instanceofString = 0x7f0f0051;
  public static int interfaceString = 0x7f0f0046;
  public static int stringLowerJ = 0x7f0f0061;
  public static int stringLowerJ0 = 0x7f0f00be;
  public static int stringLowerJ1 = 0x7f0f0124;
  public static int stringLowerJ2 = 0x7f0f017e;
  public static int stringLowerJ3 = 0x7f0f0208;
  public static int stringLowerK = 0x7f0f0062;
  public static int stringLowerK0 = 0x7f0f00c1;
  public static int stringLowerK1 = 0x7f0f0125;
  public static int stringLowerK2 = 0x7f0f0181;
  public static int stringLowerK3 = 0x7f0f0209;
  public static int stringLowerL = 0x7f0f0063;
  public static int stringLowerL0 = 0x7f0f00c2;
  public static int stringLowerL1 = 0x7f0f0127;
  public static int stringLowerL2 = 0x7f0f0182;
  public static int stringLowerL3 = 0x7f0f020a;
  public static int stringLowerM = 0x7f0f0064;
  public static int stringLowerM0 = 0x7f0f00c3;
  public static int stringLowerM1 = 0x7f0f0128;
  public static int stringLowerM2 = 0x7f0f0184;
  public static int stringLowerM3 = 0x7f0f020b;
  public static int stringLowerN = 0x7f0f0065;
  public static int stringLowerN0 = 0x7f0f00c4;
  public static int stringLowerN1 = 0x7f0f0129;
  public static int stringLowerN2 = 0x7f0f01a1;
  public static int stringLowerN3 = 0x7f0f020d;
  public static int nativeString = 0x7f0f002e;
  public static int newString = 0x7f0f001e;
  public static int stringLowerO = 0x7f0f0066;
  public static int stringLowerO0 = 0x7f0f00c5;
  public static int stringLowerO1 = 0x7f0f012a;
  public static int stringLowerO2 = 0x7f0f01a2;
  public static int stringLowerO3 = 0x7f0f020e;
  public static int stringLowerP = 0x7f0f0067;
  public static int stringLowerP0 = 0x7f0f00c6;
  public static int stringLowerP1 = 0x7f0f012b;
  public static int stringLowerP2 = 0x7f0f01a3;
  public static int stringLowerP3 = 0x7f0f020f;
  public static int packageString = 0x7f0f003f;
  public static int privateString = 0x7f0f0040;
  public static int protectedString = 0x7f0f0049;
  public static int publicString = 0x7f0f002f;
  public static int stringLowerQ = 0x7f0f0068;
  public static int stringLowerQ0 = 0x7f0f00c7;
  public static int stringLowerQ1 = 0x7f0f012c;
  public static int stringLowerQ2 = 0x7f0f01a5;
  public static int stringLowerQ3 = 0x7f0f0210;
  public static int stringLowerR = 0x7f0f0069;
  public static int stringLowerR0 = 0x7f0f00c8;
  public static int stringLowerR1 = 0x7f0f012d;
  public static int stringLowerR2 = 0x7f0f01a7;
  public static int stringLowerR3 = 0x7f0f0212;
  public static int returnString = 0x7f0f0030;
  public static int stringLowerS = 0x7f0f006a;
  public static int stringLowerS0 = 0x7f0f00c9;
  public static int stringLowerS1 = 0x7f0f012e;
  public static int stringLowerS2 = 0x7f0f01aa;
  public static int stringLowerS3 = 0x7f0f0213;
  public static int staticString = 0x7f0f0032;
  public static int strictfpString = 0x7f0f0044;
  public static int superString = 0x7f0f002a;
  public static int switchString = 0x7f0f0034;
  public static int synchronizedString = 0x7f0f0057;
  public static int stringLowerT = 0x7f0f006b;
  public static int stringLowerT0 = 0x7f0f00ca;
  public static int stringLowerT1 = 0x7f0f0130;
  public static int stringLowerT2 = 0x7f0f01ab;
  public static int stringLowerT3 = 0x7f0f0214;
  public static int thisString = 0x7f0f0023;
  public static int throwString = 0x7f0f002b;
  public static int throwsString = 0x7f0f0038;
  public static int transientString = 0x7f0f004a;
  public static int tryString = 0x7f0f001f;
  public static int stringLowerU = 0x7f0f006c;
  public static int stringLowerU0 = 0x7f0f00cb;
  public static int stringLowerU1 = 0x7f0f0136;
  public static int stringLowerU2 = 0x7f0f01ae;
  public static int stringLowerU3 = 0x7f0f0215;
  public static int stringLowerV = 0x7f0f006d;
  public static int stringLowerV0 = 0x7f0f00cd;
  public static int stringLowerV1 = 0x7f0f0137;
  public static int stringLowerV2 = 0x7f0f01af;
  public static int stringLowerV3 = 0x7f0f0216;
  public static int volatileString = 0x7f0f0045;
  /**
   * Lowercase bases jump here: stringLowerV is 0x7f0f006d and stringLowerW is 0x7f0f0071, then
   * stringLowerX is 0x7f0f0073.
   */
  public static int stringLowerW = 0x7f0f0071;
  public static int stringLowerW0 = 0x7f0f00d6;
  public static int stringLowerW1 = 0x7f0f0138;
  public static int stringLowerW2 = 0x7f0f01b0;
  public static int stringLowerW3 = 0x7f0f0217;
  public static int whileString = 0x7f0f002c;
  public static int stringLowerX = 0x7f0f0073;
  public static int stringLowerX0 = 0x7f0f00d7;
  public static int stringLowerX1 = 0x7f0f013d;
  public static int stringLowerX2 = 0x7f0f01b1;
  public static int stringLowerX3 = 0x7f0f0219;
  public static int stringLowerY = 0x7f0f0074;
  public static int stringLowerY0 = 0x7f0f00db;
  public static int stringLowerY1 = 0x7f0f013e;
  public static int stringLowerY2 = 0x7f0f01b3;
  public static int stringLowerY3 = 0x7f0f021d;
  public static int stringLowerZ = 0x7f0f0075;
  public static int stringLowerZ0 = 0x7f0f00de;
  public static int stringLowerZ1 = 0x7f0f013f;
  public static int stringLowerZ2 = 0x7f0f01b4;
  public static int stringLowerZ3 = 0x7f0f021e;

}
