/*
 * Holds two kinds of data: small int fields from 0 to 124 that work as array positions, and int
 * arrays of identifier values. Each array lists its entries in ascending order, so values
 * beginning 0x0101 always come before values beginning 0x7f03, and any array can be searched by
 * binary search as long as that order is kept. Many 0x7f03 entries equal fields of AttrIds. A
 * position fits an array only if the array is longer than the position: the arrays range from no
 * entries (throwsStyleable) to 125 entries (styleableMArray). No field is final, so every reader
 * shares the same array objects and any element written is seen by all of them.
 */
package app.resources;

public abstract class StyleableIds {
  /**
   * styleableA through styleableJ count up by one from 5 to 14 in letter order; styleableK and
   * styleableL then jump to 17 and 18, leaving 15 and 16 out of this run.
   */
  public static int styleableA = 5;
  public static int styleableA0 = 3;
  public static int styleableA2 = 11;
  public static int styleableB = 6;
  public static int styleableB0 = 4;
  /**
   * Many fields share a value. styleableB1 and styleableE1 are both 0, as are ifStyleable and
   * switchStyleable, so a position alone does not show which field produced it.
   */
  public static int styleableB1 = 0;
  public static int styleableB2 = 12;
  public static int styleableC = 7;
  public static int styleableC0 = 5;
  public static int styleableC1 = 1;
  public static int styleableC2 = 13;
  public static int styleableD = 8;
  public static int styleableD0 = 6;
  public static int styleableD2 = 14;
  public static int styleableE = 9;
  public static int styleableE0 = 7;
  /**
   * styleableE1 to styleableU1 rise by one per letter, from 0 up to 16, without gaps.
   */
  public static int styleableE1 = 0;
  public static int styleableE2 = 15;
  public static int styleableF = 10;
  public static int styleableF0 = 8;
  public static int styleableF1 = 1;
  public static int styleableG = 11;
  public static int styleableG1 = 2;
  public static int styleableG2 = 0;
  public static int styleableH = 12;
  public static int styleableH0 = 0;
  public static int styleableH1 = 3;
  public static int styleableH2 = 2;
  public static int styleableI = 13;
  public static int styleableI0 = 3;
  public static int styleableI1 = 4;
  public static int styleableI2 = 3;
  public static int styleableJ = 14;
  public static int styleableJ1 = 5;
  public static int styleableJ2 = 4;
  public static int styleableK = 17;
  public static int styleableK0 = 0;
  public static int styleableK1 = 6;
  public static int styleableK2 = 5;
  public static int styleableL = 18;
  public static int styleableL0 = 1;
  public static int styleableL1 = 7;
  public static int styleableL2 = 6;
  public static int styleableM1 = 8;
  public static int styleableM2 = 7;
  /**
   * styleableN and styleableO restart at 0 and 1 after the run that ended with styleableL at 18.
   */
  public static int styleableN = 0;
  public static int styleableN0 = 0;
  public static int styleableN1 = 9;
  public static int styleableN2 = 8;
  public static int styleableO = 1;
  public static int styleableO0 = 1;
  public static int styleableO1 = 10;
  public static int styleableO2 = 9;
  /**
   * At 84, styleableP fits only styleableMArray, the one array here with more than 30 entries;
   * reading it from any other array throws ArrayIndexOutOfBoundsException.
   */
  public static int styleableP = 84;
  public static int styleableP0 = 2;
  public static int styleableP1 = 11;
  public static int styleableP2 = 10;
  /**
   * styleableQ through styleableZ run from 114 to 123 and styleableLowerA0 continues with 124, so
   * they fit only styleableMArray's 125 slots.
   */
  public static int styleableQ = 114;
  public static int styleableQ0 = 3;
  public static int styleableQ1 = 12;
  public static int styleableQ2 = 11;
  public static int styleableR = 115;
  public static int styleableR0 = 4;
  public static int styleableR1 = 13;
  public static int styleableR2 = 12;
  public static int styleableS = 116;
  public static int styleableS0 = 5;
  public static int styleableS1 = 14;
  public static int styleableS2 = 13;
  public static int styleableT = 117;
  public static int styleableT1 = 15;
  public static int styleableT2 = 14;
  public static int styleableU = 118;
  public static int styleableU0 = 0;
  public static int styleableU1 = 16;
  public static int styleableU2 = 15;
  public static int styleableV = 119;
  public static int styleableV0 = 1;
  public static int styleableV2 = 16;
  public static int styleableW = 120;
  public static int styleableW0 = 2;
  /**
   * styleableW1 to styleableZ1 begin a fresh run at 0 and go up to 3.
   */
  public static int styleableW1 = 0;
  public static int styleableW2 = 17;
  public static int styleableX = 121;
  public static int styleableX0 = 3;
  public static int styleableX1 = 1;
  public static int styleableX2 = 18;
  public static int styleableY = 122;
  public static int styleableY0 = 4;
  public static int styleableY1 = 2;
  public static int styleableY2 = 19;
  public static int styleableZ = 123;
  public static int styleableZ0 = 5;
  public static int styleableZ1 = 3;
  /**
   * styleableZ2 ends the run that starts with styleableH2 at 2, and styleableLowerA3 through
   * styleableLowerI3 carry it on from 21 to 29 with no gap.
   */
  public static int styleableZ2 = 20;
  public static int styleableLowerA = 7;
  /**
   * 124 is the last valid position in styleableMArray's 125 entries; styleableMArray[124] is
   * 0x7f03045a, and 125 would be out of range.
   */
  public static int styleableLowerA0 = 124;
  public static int styleableLowerA1 = 6;
  public static int styleableLowerA2 = 4;
  public static int styleableLowerA3 = 21;
  public static int abstractStyleable = 5;
  /**
   * styleableLowerA1 at 6, then styleableLowerB1 through styleableLowerQ1, rise by one per letter
   * up to 22.
   */
  public static int styleableLowerB1 = 7;
  public static int styleableLowerB3 = 22;
  public static int breakStyleable = 13;
  public static int styleableLowerC0 = 0;
  public static int styleableLowerC1 = 8;
  public static int styleableLowerC3 = 23;
  public static int caseStyleable = 7;
  public static int catchStyleable = 14;
  public static int classStyleable = 15;
  public static int constStyleable = 17;
  public static int styleableLowerD1 = 9;
  public static int styleableLowerD3 = 24;
  public static int styleableLowerE1 = 10;
  public static int styleableLowerE2 = 0;
  public static int styleableLowerE3 = 25;
  public static int elseStyleable = 9;
  public static int extendsStyleable = 0;
  public static int styleableLowerF = 1;
  public static int styleableLowerF0 = 0;
  public static int styleableLowerF1 = 11;
  public static int styleableLowerF2 = 1;
  public static int styleableLowerF3 = 26;
  public static int finalStyleable = 20;
  public static int finallyStyleable = 2;
  public static int forStyleable = 1;
  public static int styleableLowerG = 2;
  public static int styleableLowerG0 = 1;
  public static int styleableLowerG1 = 12;
  public static int styleableLowerG2 = 2;
  public static int styleableLowerG3 = 27;
  public static int gotoStyleable = 10;
  public static int styleableLowerH = 3;
  public static int styleableLowerH0 = 2;
  public static int styleableLowerH1 = 13;
  public static int styleableLowerH2 = 3;
  public static int styleableLowerH3 = 28;
  public static int styleableLowerI0 = 3;
  public static int styleableLowerI1 = 14;
  public static int styleableLowerI2 = 4;
  /**
   * 29 is the last position of styleableF2Array, which has 30 entries, giving 0x7f03041e.
   * attrIdsDo has only 29 entries, so 29 is already past its end.
   */
  public static int styleableLowerI3 = 29;
  public static int ifStyleable = 0;
  public static int implementsStyleable = 4;
  /**
   * importStyleable 27 and nativeStyleable 28 are the last two positions of attrIdsDo, whose
   * entries there are 0x7f030412 and 0x7f03041f.
   */
  public static int importStyleable = 27;
  public static int instanceofStyleable = 5;
  public static int interfaceStyleable = 1;
  public static int styleableLowerJ = 0;
  public static int styleableLowerJ1 = 15;
  public static int styleableLowerJ2 = 5;
  public static int styleableLowerK = 1;
  public static int styleableLowerK0 = 0;
  public static int styleableLowerK1 = 16;
  public static int styleableLowerK2 = 6;
  public static int styleableLowerK3 = 0;
  public static int styleableLowerL = 2;
  public static int styleableLowerL0 = 1;
  public static int styleableLowerL1 = 17;
  public static int styleableLowerL2 = 7;
  public static int styleableLowerL3 = 4;
  public static int styleableLowerM = 3;
  public static int styleableLowerM0 = 2;
  public static int styleableLowerM1 = 18;
  public static int styleableLowerM2 = 8;
  public static int styleableLowerN0 = 3;
  public static int styleableLowerN1 = 19;
  public static int styleableLowerN2 = 9;
  public static int styleableLowerN3 = 0;
  public static int nativeStyleable = 28;
  public static int newStyleable = 2;
  public static int styleableLowerO = 0;
  public static int styleableLowerO0 = 4;
  public static int styleableLowerO1 = 20;
  public static int styleableLowerO2 = 10;
  public static int styleableLowerO3 = 1;
  public static int styleableLowerP = 1;
  public static int styleableLowerP0 = 5;
  public static int styleableLowerP1 = 21;
  public static int styleableLowerP2 = 11;
  public static int styleableLowerP3 = 2;
  public static int packageStyleable = 3;
  public static int privateStyleable = 4;
  public static int protectedStyleable = 2;
  public static int styleableLowerQ = 2;
  public static int styleableLowerQ0 = 6;
  public static int styleableLowerQ1 = 22;
  public static int styleableLowerQ2 = 12;
  public static int styleableLowerR = 3;
  public static int styleableLowerR0 = 7;
  public static int styleableLowerR2 = 13;
  public static int styleableLowerR3 = 0;
  public static int returnStyleable = 0;
  public static int styleableLowerS = 4;
  public static int styleableLowerS1 = 1;
  public static int styleableLowerS3 = 1;
  public static int superStyleable = 22;
  public static int switchStyleable = 0;
  public static int synchronizedStyleable = 6;
  public static int styleableLowerT = 5;
  public static int styleableLowerT1 = 5;
  public static int styleableLowerT2 = 0;
  public static int styleableLowerT3 = 2;
  public static int thisStyleable = 12;
  public static int throwStyleable = 25;
  public static int transientStyleable = 3;
  public static int tryStyleable = 3;
  public static int styleableLowerU = 6;
  public static int styleableLowerU1 = 7;
  public static int styleableLowerU2 = 1;
  public static int styleableLowerV1 = 8;
  public static int styleableLowerV2 = 2;
  public static int volatileStyleable = 0;
  public static int styleableLowerW = 1;
  public static int styleableLowerW2 = 3;
  /**
   * whileStyleable 26 read from attrIdsDo gives 0x7f0303aa, its third-last entry.
   */
  public static int whileStyleable = 26;
  public static int styleableLowerX = 2;
  public static int styleableLowerX0 = 0;
  public static int styleableLowerX1 = 0;
  public static int styleableLowerX2 = 4;
  public static int styleableLowerY = 3;
  public static int styleableLowerY0 = 1;
  public static int styleableLowerY1 = 2;
  public static int styleableLowerY2 = 5;
  public static int styleableLowerZ = 4;
  public static int styleableLowerZ0 = 2;
  /**
   * styleableLowerZ2 is 10, so it fits any array of at least eleven entries, for example
   * styleableLowerUArray positions up to 11 in the twelve-entry styleableLowerU0Array.
   */
  public static int styleableLowerZ2 = 10;

  /**
   * Twenty-nine entries, all beginning 0x7f03, so valid positions run from 0 to 28. It contains
   * 0x7f0301b8, the value of AttrIds.extendsAttr, and it shares 0x7f0300f9 to 0x7f0300fe, among
   * others, with styleableF2Array.
   */
  public static int[] attrIdsDo = {
    0x7f03004a, 0x7f030051, 0x7f030052, 0x7f0300f9, 0x7f0300fa, 0x7f0300fb, 0x7f0300fc, 0x7f0300fd,
    0x7f0300fe, 0x7f030124, 0x7f030135, 0x7f030136, 0x7f03014e, 0x7f0301ab, 0x7f0301b2, 0x7f0301b8,
    0x7f0301b9, 0x7f0301bc, 0x7f0301d0, 0x7f0301e3, 0x7f030257, 0x7f03030d, 0x7f03033d, 0x7f030344,
    0x7f030345, 0x7f0303a6, 0x7f0303aa, 0x7f030412, 0x7f03041f
  };
  /**
   * One entry, so only position 0 is valid. The same 0x010100b3 opens styleableG0Array.
   */
  public static int[] publicStyleable = {
    0x010100b3
  };
  /**
   * One entry; any position but 0 throws ArrayIndexOutOfBoundsException.
   */
  public static int[] staticStyleable = {
    0x0101013f
  };
  /**
   * No entries, so its length is 0, any indexed read throws ArrayIndexOutOfBoundsException, and a
   * loop over it runs zero times.
   */
  public static int[] throwsStyleable = {
  };
  /**
   * Six entries. Five of them (0x7f03004a, 0x7f030051, 0x7f0301ab, 0x7f0303aa and 0x7f03041f) also
   * appear in attrIdsDo; only 0x7f0300d1 is not in it.
   */
  public static int[] defaultStyleable = {
    0x7f03004a, 0x7f030051, 0x7f0300d1, 0x7f0301ab, 0x7f0303aa, 0x7f03041f
  };
  public static int[] continueStyleable = {
    0x7f030162, 0x7f0301d6
  };
  /**
   * Eight entries: one 0x0101 value, which styleableLowerQ3Array also holds, followed by seven
   * 0x7f03 values.
   */
  public static int[] strictfpStyleable = {
    0x010100f2, 0x7f030083, 0x7f030084, 0x7f03024c, 0x7f03024d, 0x7f030309, 0x7f03037d, 0x7f03037f
  };
  /**
   * Holds the same six values as styleableLowerB2Array. The two initializers create separate
   * arrays, so writing to one leaves the other unchanged.
   */
  public static int[] styleableLowerBArray = {
    0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d
  };
  /**
   * Two entries. 0x010100d0 also appears in styleableM0Array, styleableT0Array and
   * styleableLowerQ3Array, and 0x01010199 in styleableLowerDArray and styleableLowerC2Array.
   */
  public static int[] styleableCArray = {
    0x010100d0, 0x01010199
  };
  public static int[] styleableLowerDArray = {
    0x01010199, 0x01010449, 0x0101044a, 0x0101044b
  };
  /**
   * One 0x0101 value followed by three 0x7f03 values; styleableLowerIArray has the same shape.
   */
  public static int[] styleableLowerEArray = {
    0x01010119, 0x7f030391, 0x7f030410, 0x7f030411
  };
  public static int[] styleableLowerIArray = {
    0x01010142, 0x7f03040c, 0x7f03040d, 0x7f03040e
  };
  /**
   * Seven entries, all 0x0101. Its first value, 0x01010034, also opens styleableLowerVArray.
   */
  public static int[] styleableLowerNArray = {
    0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393
  };
  /**
   * Twenty-one entries. Its last four, 0x7f030195, 0x7f03019e, 0x7f0303d2 and 0x7f0303f4, are also
   * the last four of styleableLowerS2Array.
   */
  public static int[] styleableLowerVArray = {
    0x01010034, 0x7f030038, 0x7f030039, 0x7f03003a, 0x7f03003b, 0x7f03003c, 0x7f03013e, 0x7f03013f, 0x7f030140, 0x7f030141, 0x7f030143, 0x7f030144, 0x7f030145, 0x7f030146, 0x7f03017c, 0x7f030195, 0x7f03019e, 0x7f0301f9, 0x7f030245, 0x7f0303d2, 0x7f0303f4
  };
  /**
   * 125 entries: two 0x0101 values, then 123 0x7f03 values, with positions 0 to 124. It holds
   * every AttrIds value except switchAttr, so an AttrIds field can be found here by value, for
   * example tryAttr's 0x7f03000c.
   */
  public static int[] styleableMArray = {
    0x01010057, 0x010100ae, 0x7f030002, 0x7f030003, 0x7f030004, 0x7f030005, 0x7f030006, 0x7f030007, 0x7f030008, 0x7f030009, 0x7f03000a, 0x7f03000b, 0x7f03000c, 0x7f03000d, 0x7f03000e, 0x7f030010, 0x7f030011, 0x7f030012, 0x7f030013, 0x7f030014, 0x7f030015, 0x7f030016, 0x7f030017, 0x7f030018, 0x7f030019, 0x7f03001a, 0x7f03001b, 0x7f03001c, 0x7f03001d, 0x7f03001e, 0x7f03001f, 0x7f030020, 0x7f030024, 0x7f030025, 0x7f030026,
    0x7f030027, 0x7f030028, 0x7f030037, 0x7f03006b, 0x7f03007c, 0x7f03007d, 0x7f03007e, 0x7f03007f, 0x7f030080, 0x7f030086, 0x7f030087, 0x7f03009d, 0x7f0300a6, 0x7f0300d9, 0x7f0300da, 0x7f0300db, 0x7f0300dc, 0x7f0300dd, 0x7f0300de, 0x7f0300df, 0x7f0300e6, 0x7f0300e7, 0x7f0300ee, 0x7f030108, 0x7f030132, 0x7f030133, 0x7f030134, 0x7f030137, 0x7f030139, 0x7f030148, 0x7f030149, 0x7f03014b, 0x7f03014c,
    0x7f03014d, 0x7f0301b8, 0x7f0301ca, 0x7f030248, 0x7f030249, 0x7f03024a, 0x7f03024b, 0x7f03024e, 0x7f03024f, 0x7f030250, 0x7f030251, 0x7f030252, 0x7f030253, 0x7f030254, 0x7f030255, 0x7f030256, 0x7f030326, 0x7f030327, 0x7f030328, 0x7f03033c, 0x7f03033e, 0x7f03034c, 0x7f03034e, 0x7f03034f, 0x7f030350, 0x7f030367, 0x7f03036a, 0x7f03036b, 0x7f03036c, 0x7f030389,
    0x7f03038a, 0x7f0303b1, 0x7f0303dd, 0x7f0303df, 0x7f0303e0, 0x7f0303e1, 0x7f0303e3, 0x7f0303e4, 0x7f0303e5, 0x7f0303e6, 0x7f0303ee, 0x7f0303ef, 0x7f030421, 0x7f030422, 0x7f030423, 0x7f030424, 0x7f030443, 0x7f030451, 0x7f030452, 0x7f030453, 0x7f030454, 0x7f030455, 0x7f030456, 0x7f030457, 0x7f030458, 0x7f030459, 0x7f03045a
  };
  public static int[] styleableLowerB0Array = {
    0x7f030029
  };
  /**
   * Three entries; 0x010101a5 is also the first entry of styleableLowerV0Array.
   */
  public static int[] styleableLowerD0Array = {
    0x010101a5, 0x0101031f, 0x7f03002a
  };
  public static int[] styleableLowerE0Array = {
    0x01010107, 0x7f030081, 0x7f030088, 0x7f030089
  };
  public static int[] styleableLowerJ0Array = {
    0x7f030033, 0x7f030034, 0x7f030058, 0x7f0300d8, 0x7f030142, 0x7f0301a3, 0x7f030388, 0x7f030400
  };
  /**
   * Seven consecutive values, 0x7f030196 through 0x7f03019c, with no gaps.
   */
  public static int[] styleableLowerS0Array = {
    0x7f030196, 0x7f030197, 0x7f030198, 0x7f030199, 0x7f03019a, 0x7f03019b, 0x7f03019c
  };
  /**
   * Ten entries. 0x7f03019e is also in styleableLowerVArray and styleableLowerS2Array.
   */
  public static int[] styleableLowerT0Array = {
    0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f030194, 0x7f03019d, 0x7f03019e, 0x7f03019f, 0x7f03043c
  };
  /**
   * Twelve entries, all beginning 0x0101, so valid positions run from 0 to 11.
   */
  public static int[] styleableLowerU0Array = {
    0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513
  };
  public static int[] styleableLowerV0Array = {
    0x010101a5, 0x01010514
  };
  /**
   * Nine entries; 0x7f030136 also appears in attrIdsDo.
   */
  public static int[] styleableLowerW0Array = {
    0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f030136, 0x7f030138, 0x7f0302dd, 0x7f030379
  };
  /**
   * Four entries, starting with publicStyleable's single value 0x010100b3.
   */
  public static int[] styleableG0Array = {
    0x010100b3, 0x010100f4, 0x010100f5, 0x01010181
  };
  public static int[] styleableJ0Array = {
    0x010102ac, 0x010102ad
  };
  /**
   * Six entries, all 0x0101. Five of them also appear in styleableT0Array; only 0x010101e0 is
   * unique to this array.
   */
  public static int[] styleableM0Array = {
    0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0
  };
  /**
   * Twenty-three entries: thirteen beginning 0x0101, then ten beginning 0x7f03, so positions 0 to
   * 12 reach the first group.
   */
  public static int[] styleableT0Array = {
    0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f03000f, 0x7f030021, 0x7f030023, 0x7f03002b, 0x7f0300f8, 0x7f0301c3, 0x7f0301c4, 0x7f030314, 0x7f030377, 0x7f030426
  };
  /**
   * Nine entries; 0x010100ae is also the second entry of styleableMArray.
   */
  public static int[] styleableR1Array = {
    0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f030342, 0x7f0303a4
  };
  /**
   * Three entries; 0x01010176 also appears in styleableV1Array.
   */
  public static int[] styleableW1Array = {
    0x01010176, 0x010102c9, 0x7f03031c
  };
  public static int[] styleableZ1Array = {
    0x7f030399
  };
  public static int[] styleableA1Array = {
    0x7f03031e, 0x7f030324
  };
  /**
   * Seventeen entries; 0x010100da also appears in styleableLowerJ3Array.
   */
  public static int[] styleableD1Array = {
    0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f0300ca, 0x7f0300ef, 0x7f03012d, 0x7f0301a5, 0x7f0301c5, 0x7f0301fa, 0x7f030349, 0x7f03034a, 0x7f030365, 0x7f030366, 0x7f0303a5, 0x7f0303ae, 0x7f030449
  };
  /**
   * Five entries. The last, 0x7f03033d, is also in attrIdsDo and styleableF2Array.
   */
  public static int[] styleableV1Array = {
    0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f03033d
  };
  /**
   * Same contents as styleableLowerBArray, but held in its own array object.
   */
  public static int[] styleableLowerB2Array = {
    0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d
  };
  public static int[] styleableLowerC2Array = {
    0x01010199
  };
  /**
   * Fourteen entries; 0x01010142 is also the first entry of styleableLowerIArray.
   */
  public static int[] styleableLowerD2Array = {
    0x01010124, 0x01010125, 0x01010142, 0x7f03037c, 0x7f03038b, 0x7f0303af, 0x7f0303b0, 0x7f0303b2, 0x7f030406, 0x7f030407, 0x7f030408, 0x7f03042a, 0x7f030431, 0x7f030432
  };
  /**
   * Sixteen entries: twelve beginning 0x0101, then four beginning 0x7f03.
   */
  public static int[] styleableLowerS2Array = {
    0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f030195, 0x7f03019e, 0x7f0303d2, 0x7f0303f4
  };
  /**
   * Thirty entries, the second-longest array here, so positions 0 to 29 are valid. It shares
   * several 0x7f03 values with attrIdsDo, such as 0x7f030257 and 0x7f030412.
   */
  public static int[] styleableF2Array = {
    0x010100af, 0x01010140, 0x7f030082, 0x7f0300d2, 0x7f0300d3, 0x7f0300f9, 0x7f0300fa, 0x7f0300fb, 0x7f0300fc, 0x7f0300fd, 0x7f0300fe, 0x7f030257, 0x7f030258, 0x7f0302d6, 0x7f0302de, 0x7f03030a, 0x7f03030b, 0x7f03033d, 0x7f0303a6, 0x7f0303a8, 0x7f0303a9, 0x7f030412, 0x7f030416, 0x7f030417, 0x7f030418, 0x7f030419, 0x7f03041a, 0x7f03041b, 0x7f03041d, 0x7f03041e
  };
  /**
   * Five entries; its first, 0x01010000, is the lowest value in any array here.
   */
  public static int[] styleableLowerJ3Array = {
    0x01010000, 0x010100da, 0x7f030320, 0x7f030323, 0x7f0303fe
  };
  public static int[] styleableLowerM3Array = {
    0x010100d4, 0x7f030053, 0x7f030054
  };
  /**
   * Three entries, all 0x0101; the first two also appear in other arrays of this class.
   */
  public static int[] styleableLowerQ3Array = {
    0x010100d0, 0x010100f2, 0x010100f3
  };

}
