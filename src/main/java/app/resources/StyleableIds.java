/*
 * Holds public static int arrays of attribute ids, one per group, and public static int fields
 * whose values are positions inside those arrays. No code here reads or changes them; a caller
 * picks an array and reads one id from it through an index field, so each index only has meaning
 * against the array it was built for. No member is final, so any code can reassign a field or
 * overwrite an array slot, and every later reader sees that change. Fields declared without an
 * initializer hold the Java default 0, which selects the first slot of whatever array they are
 * used with.
 */
package app.resources;

/** Styleable attribute id arrays and the index of each attribute within them. */
public final class StyleableIds {
  /**
   * Used as a position, 6 needs an array of at least seven entries; against themeAttrs it would
   * read slot 6, which is 2130968905 (slots 0 to 5 hold 2130968649, 2130968656, 2130968657,
   * 2130968902, 2130968903, 2130968904).
   */
  public static int resA = 6;

  /**
   * 82 is in range only for an array of at least 83 entries; among the arrays here that means
   * transitionAttrs (86), constraintAttrs (115), progressAttrs (118), colorAttrs (124),
   * attrsGroupMain (127) or textInputAttrs (132).
   */
  public static int resA0 = 82;

  /**
   * resA1 and resA3 both hold 19, but they are separate int fields, so reassigning one leaves the
   * other at 19.
   */
  public static int resA1 = 19;

  public static int resA2 = 81;

  public static int resA3 = 19;

  /**
   * 97 needs at least 98 entries, which transitionAttrs, at 86, cannot supply; reading it there
   * would throw ArrayIndexOutOfBoundsException.
   */
  public static int resA4 = 97;

  /**
   * A small index such as 2 fits almost every non-empty array; in buttonAttrs, for example, slot 2
   * is 2130968817.
   */
  public static int resA5 = 2;

  /**
   * 64 fits transitionAttrs and every longer array, but none of the arrays of fewer than 65
   * entries.
   */
  public static int resA6 = 64;

  public static int resB = 7;

  /**
   * Each digit suffix forms its own run; the ...0 run climbs by one from 82 here through 102 at
   * resU0, so if its target array gains an entry before these slots, every later value in the run
   * must move with it.
   */
  public static int resB0 = 83;

  public static int resB1 = 22;

  public static int resB2 = 82;

  public static int resB3 = 20;

  public static int resB4 = 98;

  public static int resB5 = 3;

  public static int resB6 = 65;

  public static int resC = 8;

  public static int resC0 = 84;

  public static int resC1 = 25;

  public static int resC2 = 83;

  public static int resC3 = 21;

  public static int resC4 = 100;

  public static int resC5 = 4;

  public static int resC6 = 66;

  public static int resD = 13;

  public static int resD0 = 85;

  public static int resD1 = 26;

  public static int resD2 = 84;

  public static int resD3 = 22;

  public static int resD4 = 101;

  public static int resD5 = 5;

  public static int resD6 = 67;

  public static int resE = 14;

  public static int resE0 = 86;

  public static int resE1 = 27;

  public static int resE2 = 85;

  public static int resE3 = 23;

  public static int resE4 = 102;

  public static int resE5 = 6;

  public static int resE6 = 68;

  /**
   * No initializer, so this is 0 and reads slot 0; against any of the empty arrays such as
   * emptyAttrs even slot 0 throws ArrayIndexOutOfBoundsException.
   */
  public static int resE7;

  public static int resF = 15;

  public static int resF0 = 87;

  public static int resF1 = 34;

  public static int resF2 = 86;

  public static int resF3 = 24;

  public static int resF4 = 103;

  public static int resF5 = 7;

  public static int resF6 = 69;

  /**
   * 1 is the second slot, so it is out of range for one-entry arrays such as badgeAttrs,
   * androidNameAttrs or toastAttrs.
   */
  public static int resF7 = 1;

  public static int resG = 16;

  public static int resG0 = 88;

  public static int resG1 = 35;

  public static int resG2 = 87;

  public static int resG3 = 25;

  public static int resG4 = 104;

  public static int resG5 = 8;

  /**
   * The ...6 run goes 64, 65, 66, 67, 68, 69 and then 71 here, so it does not step by one at this
   * point.
   */
  public static int resG6 = 71;

  public static int resG7 = 2;

  public static int resH = 17;

  public static int resH0 = 89;

  public static int resH1 = 36;

  public static int resH2 = 88;

  public static int resH3 = 26;

  public static int resH4 = 105;

  public static int resH5 = 9;

  public static int resH7 = 3;

  public static int resI = 18;

  public static int resI0 = 90;

  public static int resI1 = 37;

  public static int resI2 = 89;

  public static int resI3 = 28;

  public static int resI4 = 106;

  public static int resI5 = 10;

  public static int resI7 = 4;

  public static int resJ = 19;

  public static int resJ0 = 91;

  public static int resJ1 = 38;

  public static int resJ2 = 90;

  public static int resJ3 = 29;

  public static int resJ4 = 107;

  public static int resJ5 = 11;

  public static int resJ7 = 5;

  public static int resK = 20;

  public static int resK0 = 92;

  public static int resK1 = 39;

  public static int resK2 = 91;

  public static int resK3 = 30;

  public static int resK5 = 12;

  public static int resK7 = 6;

  public static int resL = 21;

  public static int resL0 = 93;

  public static int resL1 = 40;

  public static int resL2 = 92;

  public static int resL3 = 31;

  /**
   * The ...4 run jumps down here from values above 100 to 15, then rises by one again through
   * resO4 at 18.
   */
  public static int resL4 = 15;

  public static int resL5 = 13;

  public static int resL7 = 7;

  public static int resM = 22;

  public static int resM0 = 94;

  public static int resM1 = 41;

  public static int resM2 = 93;

  public static int resM3 = 32;

  public static int resM4 = 16;

  public static int resM5 = 15;

  public static int resM7 = 8;

  public static int resN = 23;

  public static int resN0 = 95;

  public static int resN1 = 42;

  public static int resN2 = 94;

  public static int resN3 = 33;

  public static int resN4 = 17;

  public static int resN5 = 16;

  public static int resN7 = 9;

  public static int resO = 24;

  public static int resO0 = 96;

  public static int resO1 = 43;

  public static int resO2 = 95;

  public static int resO3 = 34;

  public static int resO4 = 18;

  public static int resO5 = 17;

  public static int resO7 = 10;

  public static int resP = 25;

  public static int resP0 = 97;

  public static int resP1 = 44;

  public static int resP2 = 96;

  /**
   * The ...3 run jumps from 34 at resO3 to 54 here, so code that derives one of these indexes from
   * a neighbour's value gets the wrong slot.
   */
  public static int resP3 = 54;

  public static int resP4 = 19;

  public static int resP5 = 18;

  /**
   * No initializer, so 0; the ...6 run restarts here and counts 0 through 9 from resP6 to resY6,
   * ten consecutive slots at the start of one array.
   */
  public static int resP6;

  public static int resP7 = 11;

  public static int resQ = 26;

  public static int resQ0 = 98;

  public static int resQ1 = 45;

  public static int resQ2 = 97;

  public static int resQ3 = 55;

  public static int resQ4 = 20;

  public static int resQ5 = 19;

  public static int resQ6 = 1;

  public static int resR = 28;

  public static int resR0 = 99;

  public static int resR1 = 46;

  public static int resR2 = 98;

  public static int resR3 = 56;

  public static int resR4 = 21;

  public static int resR5 = 22;

  public static int resR6 = 2;

  public static int resS = 29;

  public static int resS0 = 100;

  public static int resS1 = 47;

  public static int resS2 = 99;

  public static int resS3 = 57;

  public static int resS4 = 22;

  public static int resS5 = 23;

  public static int resS6 = 3;

  /**
   * Implicitly 0; with resT7 to resW7 holding 1 to 4, this run covers the first five slots.
   */
  public static int resS7;

  public static int resT = 30;

  public static int resT0 = 101;

  public static int resT1 = 48;

  public static int resT2 = 100;

  public static int resT3 = 58;

  public static int resT4 = 23;

  public static int resT5 = 24;

  public static int resT6 = 4;

  public static int resT7 = 1;

  public static int resU = 31;

  public static int resU0 = 102;

  public static int resU1 = 49;

  public static int resU2 = 101;

  public static int resU3 = 59;

  public static int resU4 = 24;

  public static int resU5 = 25;

  public static int resU6 = 5;

  public static int resU7 = 2;

  public static int resV = 32;

  /**
   * resU0 is 102 and this is 104, so no field in this run holds 103.
   */
  public static int resV0 = 104;

  public static int resV1 = 50;

  public static int resV2 = 102;

  public static int resV3 = 60;

  public static int resV4 = 27;

  public static int resV5 = 26;

  public static int resV6 = 6;

  public static int resV7 = 3;

  public static int resW = 33;

  public static int resW0 = 105;

  public static int resW1 = 51;

  public static int resW2 = 103;

  public static int resW3 = 64;

  public static int resW4 = 28;

  public static int resW5 = 27;

  public static int resW6 = 7;

  public static int resW7 = 4;

  public static int resX = 35;

  public static int resX0 = 106;

  public static int resX1 = 52;

  public static int resX2 = 104;

  public static int resX3 = 65;

  public static int resX5 = 28;

  public static int resX6 = 8;

  public static int resY = 54;

  public static int resY0 = 107;

  public static int resY1 = 53;

  public static int resY2 = 105;

  public static int resY3 = 66;

  /**
   * Implicitly 0; resZ4 holds 1, so these two name the first two slots.
   */
  public static int resY4;

  public static int resY5 = 29;

  public static int resY6 = 9;

  public static int resZ = 55;

  public static int resZ0 = 108;

  public static int resZ1 = 54;

  public static int resZ2 = 106;

  public static int resZ3 = 67;

  public static int resZ4 = 1;

  public static int resZ5 = 30;

  public static int resLowerA0 = 56;

  /**
   * 109 fits only attrsGroupMain, colorAttrs and textInputAttrs, the three arrays of more than 109
   * entries.
   */
  public static int resLowerA1 = 109;

  public static int resLowerA2 = 55;

  public static int resLowerA3 = 107;

  public static int resLowerA4 = 68;

  public static int resLowerA5 = 2;

  public static int resLowerA6 = 31;

  public static int resLowerB0 = 57;

  public static int resLowerB1 = 111;

  public static int resLowerB2 = 56;

  public static int resLowerB3 = 108;

  public static int resLowerB4 = 69;

  public static int resLowerB5 = 3;

  public static int resLowerB6 = 32;

  /**
   * Implicitly 0, followed by resLowerC7 at 1.
   */
  public static int resLowerB7;

  public static int resLowerC0 = 58;

  public static int resLowerC1 = 112;

  public static int resLowerC2 = 57;

  public static int resLowerC3 = 109;

  public static int resLowerC4 = 70;

  public static int resLowerC5 = 4;

  public static int resLowerC6 = 33;

  public static int resLowerC7 = 1;

  public static int resLowerD0 = 59;

  public static int resLowerD1 = 113;

  public static int resLowerD2 = 58;

  public static int resLowerD3 = 110;

  public static int resLowerD4 = 71;

  public static int resLowerD5 = 5;

  public static int resLowerD6 = 34;

  public static int resLowerE0 = 60;

  public static int resLowerE1 = 114;

  public static int resLowerE2 = 59;

  public static int resLowerE3 = 111;

  public static int resLowerE4 = 72;

  public static int resLowerE5 = 6;

  public static int resLowerE6 = 38;

  public static int resLowerF0 = 61;

  public static int resLowerF1 = 116;

  public static int resLowerF2 = 60;

  public static int resLowerF3 = 112;

  public static int resLowerF4 = 73;

  public static int resLowerF5 = 7;

  public static int resLowerF6 = 39;

  public static int resLowerG0 = 62;

  public static int resLowerG1 = 117;

  public static int resLowerG2 = 61;

  public static int resLowerG3 = 113;

  public static int resLowerG4 = 74;

  public static int resLowerG5 = 8;

  public static int resLowerG6 = 40;

  public static int resLowerH0 = 63;

  public static int resLowerH1 = 118;

  public static int resLowerH2 = 62;

  public static int resLowerH3 = 114;

  public static int resLowerH4 = 75;

  public static int resLowerH5 = 9;

  public static int resLowerH6 = 41;

  public static int resLowerI0 = 64;

  public static int resLowerI1 = 119;

  public static int resLowerI2 = 63;

  public static int resLowerI4 = 76;

  public static int resLowerI5 = 10;

  public static int resLowerI6 = 42;

  public static int resLowerJ0 = 65;

  public static int resLowerJ1 = 120;

  public static int resLowerJ2 = 64;

  public static int resLowerJ4 = 77;

  public static int resLowerJ6 = 43;

  public static int resLowerK0 = 66;

  public static int resLowerK1 = 121;

  public static int resLowerK2 = 65;

  public static int resLowerK4 = 78;

  public static int resLowerK6 = 44;

  public static int resLowerL0 = 67;

  public static int resLowerL1 = 122;

  public static int resLowerL2 = 66;

  /**
   * Implicitly 0; the lower-case ...3 run then counts 1 to 8 from resLowerM3 to resLowerT3 before
   * jumping to 13 at resLowerU3.
   */
  public static int resLowerL3;

  public static int resLowerL4 = 79;

  public static int resLowerL6 = 45;

  public static int resLowerM0 = 68;

  /**
   * 123 is the largest index value in the class and needs at least 124 entries: colorAttrs has
   * exactly 124, so 123 is its last slot, while attrsGroupMain (127) and textInputAttrs (132) also
   * fit.
   */
  public static int resLowerM1 = 123;

  public static int resLowerM2 = 67;

  public static int resLowerM3 = 1;

  public static int resLowerM4 = 80;

  public static int resLowerM6 = 46;

  /**
   * Implicitly 0; resLowerN7 is 1, but resLowerO7 is 3, so no field in this run names slot 2.
   */
  public static int resLowerM7;

  public static int resLowerN0 = 69;

  public static int resLowerN2 = 68;

  public static int resLowerN3 = 2;

  public static int resLowerN4 = 81;

  public static int resLowerN6 = 47;

  public static int resLowerN7 = 1;

  public static int resLowerO0 = 70;

  /**
   * Implicitly 0; from resLowerP1 through resLowerU1 this run counts 1 to 6, then jumps to 14 at
   * resLowerV1.
   */
  public static int resLowerO1;

  public static int resLowerO2 = 69;

  public static int resLowerO3 = 3;

  public static int resLowerO4 = 82;

  public static int resLowerO6 = 48;

  public static int resLowerO7 = 3;

  public static int resLowerP0 = 71;

  public static int resLowerP1 = 1;

  public static int resLowerP2 = 70;

  public static int resLowerP3 = 4;

  public static int resLowerP4 = 83;

  public static int resLowerP6 = 49;

  public static int resLowerP7 = 4;

  public static int resLowerQ0 = 72;

  public static int resLowerQ1 = 2;

  public static int resLowerQ2 = 71;

  public static int resLowerQ3 = 5;

  public static int resLowerQ4 = 85;

  public static int resLowerQ6 = 50;

  public static int resLowerR0 = 73;

  public static int resLowerR1 = 3;

  public static int resLowerR2 = 72;

  public static int resLowerR3 = 6;

  public static int resLowerR4 = 87;

  public static int resLowerR6 = 51;

  public static int resLowerS0 = 74;

  public static int resLowerS1 = 4;

  public static int resLowerS2 = 73;

  public static int resLowerS3 = 7;

  public static int resLowerS4 = 88;

  public static int resLowerS6 = 52;

  public static int resLowerT0 = 75;

  public static int resLowerT1 = 5;

  public static int resLowerT2 = 74;

  public static int resLowerT3 = 8;

  public static int resLowerT4 = 89;

  public static int resLowerT6 = 53;

  /**
   * Implicitly 0; with resLowerV to resLowerZ at 1 to 5, these six fields cover slots 0 to 5,
   * which fits exactly an array of six entries such as buttonAttrs or layoutAttrs.
   */
  public static int resLowerU;

  public static int resLowerU0 = 76;

  public static int resLowerU1 = 6;

  public static int resLowerU2 = 75;

  public static int resLowerU3 = 13;

  public static int resLowerU4 = 90;

  public static int resLowerU6 = 54;

  /**
   * Implicitly 0, followed by resLowerV7 at 1.
   */
  public static int resLowerU7;

  public static int resLowerV = 1;

  public static int resLowerV0 = 77;

  /**
   * 14 is the last slot of any 15-entry array, such as tabLayoutAttrs, so a 14 against it reads
   * 2130969867.
   */
  public static int resLowerV1 = 14;

  public static int resLowerV2 = 76;

  public static int resLowerV3 = 14;

  public static int resLowerV4 = 91;

  public static int resLowerV6 = 55;

  public static int resLowerV7 = 1;

  public static int resLowerW = 2;

  public static int resLowerW0 = 78;

  public static int resLowerW1 = 15;

  public static int resLowerW2 = 77;

  public static int resLowerW3 = 15;

  public static int resLowerW4 = 92;

  public static int resLowerW6 = 56;

  public static int resLowerX = 3;

  public static int resLowerX0 = 79;

  public static int resLowerX1 = 16;

  public static int resLowerX2 = 78;

  public static int resLowerX3 = 16;

  public static int resLowerX4 = 94;

  public static int resLowerX6 = 60;

  public static int resLowerY = 4;

  public static int resLowerY0 = 80;

  public static int resLowerY1 = 17;

  public static int resLowerY2 = 79;

  public static int resLowerY3 = 17;

  public static int resLowerY4 = 95;

  /**
   * Implicitly 0; resLowerZ5 holds 1.
   */
  public static int resLowerY5;

  public static int resLowerY6 = 61;

  public static int resLowerZ = 5;

  public static int resLowerZ0 = 81;

  public static int resLowerZ1 = 18;

  public static int resLowerZ2 = 80;

  public static int resLowerZ3 = 18;

  public static int resLowerZ4 = 96;

  public static int resLowerZ5 = 1;

  public static int resLowerZ6 = 62;

  /**
   * 29 entries, so valid positions are 0 to 28, and each value is larger than the one before; slot
   * 28, the last, holds 2130969811.
   */
  public static int[] themeAttrs = new int[] {
     2130968649,2130968656,2130968657,2130968902,2130968903,2130968904,2130968905,2130968906,2130968907,2130968948,
     2130968967,2130968968,2130969000,2130969118,2130969126,2130969132,2130969133,2130969137,2130969156,2130969179,
     2130969309,2130969442,2130969529,2130969536,2130969537,2130969657,2130969661,2130969797,2130969811
  };

  /**
   * One entry, so only position 0 is valid; this id, 16842931, is also the first entry of
   * animAttrs.
   */
  public static int[] androidNameAttrs = new int[] {
     16842931
  };

  /**
   * One entry. The same id, 16843071, sits at slot 11 of colorAttrs, so an index is tied to one
   * array and does not carry over to another array that holds the same id.
   */
  public static int[] androidStyleAttrs = new int[] {
     16843071
  };

  /**
   * Zero length, so any index throws ArrayIndexOutOfBoundsException. emptyAttrsA, emptyAttrsB and
   * emptyAttrsC are also empty, but each initializer creates its own array object, so comparing
   * any two of them with == gives false.
   */
  public static int[] emptyAttrs = new int[] {
  };

  /**
   * Shares 2130968649 and 2130968656 with themeAttrs at the same slots 0 and 1, but 2130969118 is
   * slot 3 here and slot 13 in themeAttrs.
   */
  public static int[] buttonAttrs = new int[] {
     2130968649,2130968656,2130968817,2130969118,2130969661,2130969811
  };

  public static int[] checkableAttrs = new int[] {
     2130969027,2130969163
  };

  /**
   * Eight entries in ascending order, so positions 0 to 7 are valid.
   */
  public static int[] dialogAttrs = new int[] {
     16842994,2130968724,2130968727,2130969297,2130969298,2130969438,2130969601,2130969609
  };

  /**
   * Holds the same six values, in the same order, as alertAttrs, but the two are separate objects:
   * writing a slot of one leaves the other unchanged.
   */
  public static int[] layoutAttrs = new int[] {
     16843036,16843156,16843157,16843158,16843532,16843533
  };

  /**
   * 16843161 is slot 1 here but slot 0 in textAppearanceAttrs and in checkAttrs, a case where the
   * same id needs a different index per array.
   */
  public static int[] switchAttrs = new int[] {
     16842960,16843161
  };

  public static int[] textAppearanceAttrs = new int[] {
     16843161,16843849,16843850,16843851
  };

  public static int[] toolbarAttrs = new int[] {
     16843033,2130969627,2130969794,2130969795
  };

  public static int[] viewAttrs = new int[] {
     16843074,2130969788,2130969789,2130969790
  };

  /**
   * Seven entries. Its first id, 16842804, is also slot 0 of frameAttrs and of buttonBarAttrs.
   */
  public static int[] marginAttrs = new int[] {
     16842804,16843117,16843118,16843119,16843120,16843666,16843667
  };

  /**
   * 22 entries, positions 0 to 21.
   */
  public static int[] frameAttrs = new int[] {
     16842804,2130968642,2130968643,2130968644,2130968645,2130968646,2130968980,2130968981,2130968982,2130968983,
     2130968985,2130968986,2130968987,2130968988,2130969004,2130969060,2130969096,2130969105,2130969207,2130969290,
     2130969703,2130969758
  };

  /**
   * 127 entries, positions 0 to 126, so every index value in this class is in range for it.
   */
  public static int[] attrsGroupMain = new int[] {
     16842839,16842926,2130968578,2130968579,2130968580,2130968581,2130968582,2130968583,2130968584,2130968585,
     2130968586,2130968587,2130968588,2130968589,2130968590,2130968592,2130968593,2130968594,2130968595,2130968596,
     2130968597,2130968598,2130968599,2130968600,2130968601,2130968602,2130968603,2130968604,2130968605,2130968606,
     2130968607,2130968608,2130968609,2130968610,2130968615,2130968617,2130968618,2130968619,2130968620,2130968640,
     2130968697,2130968716,2130968717,2130968718,2130968719,2130968720,2130968729,2130968730,2130968764,2130968775,
     2130968830,2130968831,2130968832,2130968834,2130968835,2130968836,2130968837,2130968862,2130968864,2130968886,
     2130968917,2130968964,2130968965,2130968966,2130968970,2130968975,2130968993,2130968994,2130968997,2130968998,
     2130968999,2130969132,2130969150,2130969293,2130969294,2130969295,2130969296,2130969299,2130969300,2130969301,
     2130969302,2130969303,2130969304,2130969305,2130969306,2130969307,2130969506,2130969507,2130969508,2130969528,
     2130969530,2130969544,2130969546,2130969547,2130969548,2130969573,2130969574,2130969575,2130969576,2130969619,
     2130969620,2130969668,2130969726,2130969728,2130969729,2130969730,2130969732,2130969733,2130969734,2130969735,
     2130969746,2130969747,2130969814,2130969815,2130969817,2130969818,2130969866,2130969880,2130969881,2130969882,
     2130969883,2130969884,2130969885,2130969886,2130969887,2130969888,2130969889
  };

  public static int[] badgeAttrs = new int[] {
     2130968621
  };

  /**
   * Eleven entries that rise by exactly one, from 2130968748 to 2130968758, so slot i holds
   * 2130968748 + i.
   */
  public static int[] chipAttrs = new int[] {
     2130968748,2130968749,2130968750,2130968751,2130968752,2130968753,2130968754,2130968755,2130968756,2130968757,
     2130968758
  };

  public static int[] cardAttrs = new int[] {
     16843173,16843551,16844359,2130968622,2130969202
  };

  public static int[] dividerAttrs = new int[] {
     16843015,2130968721,2130968731,2130968732
  };

  /**
   * 124 entries, positions 0 to 123.
   */
  public static int[] colorAttrs = new int[] {
     16842948,16842960,16842972,16842996,16842997,16842999,16843000,16843001,16843002,16843039,
     16843040,16843071,16843072,16843551,16843552,16843553,16843554,16843555,16843556,16843557,
     16843558,16843559,16843560,16843701,16843702,16843770,16843840,2130968626,2130968629,2130968678,
     2130968679,2130968680,2130968760,2130968897,2130968898,2130968979,2130969076,2130969077,2130969078,2130969079,
     2130969080,2130969081,2130969082,2130969083,2130969084,2130969085,2130969086,2130969087,2130969088,2130969090,
     2130969091,2130969092,2130969093,2130969094,2130969114,2130969222,2130969223,2130969224,2130969225,2130969226,
     2130969227,2130969228,2130969229,2130969230,2130969231,2130969232,2130969233,2130969234,2130969235,2130969236,
     2130969237,2130969238,2130969239,2130969240,2130969241,2130969242,2130969243,2130969244,2130969245,2130969246,
     2130969247,2130969248,2130969249,2130969250,2130969251,2130969252,2130969253,2130969254,2130969255,2130969256,
     2130969257,2130969258,2130969259,2130969260,2130969261,2130969262,2130969263,2130969264,2130969265,2130969266,
     2130969267,2130969269,2130969270,2130969271,2130969272,2130969273,2130969274,2130969275,2130969276,2130969277,
     2130969280,2130969285,2130969432,2130969433,2130969514,2130969521,2130969526,2130969538,2130969539,2130969540,
     2130969839,2130969841,2130969843,2130969871
  };

  /**
   * 115 entries, positions 0 to 114, so indexes of 115 or more, such as 123, cannot be used with
   * it.
   */
  public static int[] constraintAttrs = new int[] {
     16842948,16842965,16842966,16842967,16842968,16842969,16842972,16842996,16842997,16842998,
     16842999,16843000,16843001,16843002,16843039,16843040,16843071,16843072,16843699,16843700,
     16843701,16843702,16843840,16844091,16844092,2130968678,2130968679,2130968680,2130968760,2130968799,
     2130968800,2130968801,2130968802,2130968803,2130968894,2130968897,2130968898,2130969076,2130969077,2130969078,
     2130969079,2130969080,2130969081,2130969082,2130969083,2130969084,2130969085,2130969086,2130969087,2130969088,
     2130969090,2130969091,2130969092,2130969093,2130969094,2130969114,2130969214,2130969222,2130969223,2130969224,
     2130969225,2130969226,2130969227,2130969228,2130969229,2130969230,2130969231,2130969232,2130969233,2130969234,
     2130969235,2130969236,2130969237,2130969238,2130969239,2130969240,2130969241,2130969242,2130969243,2130969244,
     2130969245,2130969246,2130969247,2130969248,2130969249,2130969250,2130969251,2130969252,2130969253,2130969254,
     2130969255,2130969256,2130969257,2130969258,2130969259,2130969260,2130969261,2130969262,2130969263,2130969264,
     2130969265,2130969266,2130969267,2130969269,2130969270,2130969271,2130969272,2130969273,2130969274,2130969275,
     2130969276,2130969277,2130969280,2130969281,2130969285
  };

  public static int[] sliderAttrs = new int[] {
     2130969549,2130969550,2130969551,2130969552
  };

  public static int[] tabAttrs = new int[] {
     2130968900,2130969525
  };

  /**
   * 118 entries. Slots 0 to 33 match colorAttrs one for one, but this array has no 2130968898, so
   * from slot 34 on the same id sits one position earlier here: 2130968979 is slot 34 here and
   * slot 35 in colorAttrs.
   */
  public static int[] progressAttrs = new int[] {
     16842948,16842960,16842972,16842996,16842997,16842999,16843000,16843001,16843002,16843039,
     16843040,16843071,16843072,16843551,16843552,16843553,16843554,16843555,16843556,16843557,
     16843558,16843559,16843560,16843701,16843702,16843770,16843840,2130968626,2130968629,2130968678,
     2130968679,2130968680,2130968760,2130968897,2130968979,2130969076,2130969077,2130969078,2130969079,2130969080,
     2130969081,2130969082,2130969083,2130969084,2130969085,2130969086,2130969087,2130969088,2130969090,2130969091,
     2130969092,2130969093,2130969094,2130969114,2130969222,2130969223,2130969224,2130969228,2130969232,2130969233,
     2130969234,2130969237,2130969238,2130969239,2130969240,2130969241,2130969242,2130969243,2130969244,2130969245,
     2130969246,2130969247,2130969248,2130969251,2130969256,2130969257,2130969260,2130969261,2130969262,2130969263,
     2130969264,2130969265,2130969266,2130969267,2130969269,2130969270,2130969271,2130969272,2130969273,2130969274,
     2130969275,2130969276,2130969277,2130969280,2130969285,2130969432,2130969433,2130969434,2130969514,2130969521,
     2130969526,2130969538,2130969539,2130969540,2130969839,2130969841,2130969843,2130969871
  };

  /**
   * 132 entries, positions 0 to 131; it is the longest array in the class.
   */
  public static int[] textInputAttrs = new int[] {
     16842948,16842960,16842972,16842996,16842997,16842999,16843000,16843001,16843002,16843039,
     16843040,16843071,16843072,16843189,16843190,16843551,16843552,16843553,16843554,16843555,
     16843556,16843557,16843558,16843559,16843560,16843701,16843702,16843770,16843840,2130968626,
     2130968629,2130968678,2130968679,2130968680,2130968760,2130968893,2130968897,2130968898,2130968963,2130968979,
     2130969076,2130969077,2130969078,2130969079,2130969080,2130969081,2130969082,2130969083,2130969084,2130969085,
     2130969086,2130969087,2130969088,2130969090,2130969091,2130969092,2130969093,2130969094,2130969114,2130969222,
     2130969223,2130969224,2130969225,2130969226,2130969227,2130969228,2130969229,2130969230,2130969231,2130969232,
     2130969233,2130969234,2130969235,2130969236,2130969237,2130969238,2130969239,2130969241,2130969242,2130969243,
     2130969244,2130969245,2130969246,2130969247,2130969248,2130969249,2130969250,2130969251,2130969252,2130969253,
     2130969254,2130969255,2130969256,2130969257,2130969258,2130969259,2130969260,2130969261,2130969262,2130969264,
     2130969265,2130969266,2130969267,2130969269,2130969270,2130969271,2130969272,2130969273,2130969274,2130969275,
     2130969276,2130969277,2130969280,2130969285,2130969432,2130969433,2130969514,2130969521,2130969526,2130969540,
     2130969841,2130969843
  };

  /**
   * Eleven entries, positions 0 to 10.
   */
  public static int[] menuAttrs = new int[] {
     2130968637,2130968942,2130968943,2130968944,2130968945,2130968946,2130968947,2130968949,2130968950,2130968951,
     2130969380
  };

  public static int[] chipGroupAttrs = new int[] {
     2130968635,2130968636,2130968677,2130968829,2130968984,2130969111,2130969618,2130969769
  };

  public static int[] imageAttrs = new int[] {
     2130969097,2130969098,2130969099,2130969100,2130969101,2130969102,2130969103
  };

  public static int[] searchAttrs = new int[] {
     16844082,16844083,16844095,16844143,16844144,2130969095,2130969104,2130969105,2130969106,2130969848
  };

  public static int[] rangeAttrs = new int[] {
     16843165,16843166,16843169,16843170,16843171,16843172,16843265,16843275,16844048,16844049,
     16844050,16844051
  };

  public static int[] spinnerAttrs = new int[] {
     16843173,16844052
  };

  public static int[] shapeAttrs = new int[] {
     2130968624,2130968693,2130968715,2130968916,2130968937,2130969151,2130969152,2130969153,2130969154,2130969496,
     2130969562,2130969563,2130969564,2130969873
  };

  public static int[] stateAttrs = new int[] {
     16843551,16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,
     16843770,16843840,2130968941,2130969110,2130969432,2130969434,2130969839,2130969841,2130969843
  };

  /**
   * 21 entries; the first 15 match motionAttrs, but at slot 16 this array has 2130969875 where
   * motionAttrs has 2130969874, so each later id sits one slot earlier here than there.
   */
  public static int[] scrollAttrs = new int[] {
     16843551,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,
     2130968941,2130969110,2130969432,2130969434,2130969841,2130969843,2130969875,2130969876,2130969877,2130969878,
     2130969879
  };

  public static int[] emptyAttrsA = new int[] {
  };

  public static int[] emptyAttrsB = new int[] {
  };

  public static int[] emptyAttrsC = new int[] {
  };

  public static int[] navAttrs = new int[] {
     2130968941,2130968979,2130969110,2130969199,2130969434,2130969514,2130969516,2130969517,2130969518,2130969519,
     2130969612,2130969841
  };

  /**
   * Also 21 entries; its last id, 2130969878, is slot 20 here and slot 19 in scrollAttrs.
   */
  public static int[] motionAttrs = new int[] {
     16843551,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,16843840,
     2130968941,2130969110,2130969432,2130969434,2130969841,2130969843,2130969874,2130969875,2130969876,2130969877,
     2130969878
  };

  public static int[] pagerAttrs = new int[] {
     2130969110,2130969434,2130969435,2130969436,2130969488,2130969490,2130969491,2130969845,2130969846,2130969847,
     2130969868,2130969869,2130969870
  };

  /**
   * 86 entries, positions 0 to 85.
   */
  public static int[] transitionAttrs = new int[] {
     16842948,16842996,16842997,16842999,16843000,16843001,16843002,16843701,16843702,2130968678,
     2130968679,2130968680,2130968760,2130968897,2130968898,2130969114,2130969222,2130969223,2130969224,2130969225,
     2130969226,2130969227,2130969228,2130969229,2130969230,2130969231,2130969232,2130969233,2130969234,2130969235,
     2130969236,2130969237,2130969238,2130969239,2130969240,2130969241,2130969242,2130969243,2130969244,2130969245,
     2130969246,2130969247,2130969248,2130969249,2130969250,2130969251,2130969252,2130969253,2130969254,2130969255,
     2130969257,2130969258,2130969259,2130969260,2130969261,2130969262,2130969263,2130969264,2130969265,2130969266,
     2130969267,2130969269,2130969270,2130969271,2130969272,2130969273,2130969274,2130969275,2130969276,2130969277,
     2130969280,2130969285,2130969370,2130969375,2130969381,2130969385
  };

  public static int[] bottomSheetAttrs = new int[] {
     16842927,16842948,16843046,16843047,16843048,2130968968,2130968973,2130969376,2130969596
  };

  public static int[] animAttrs = new int[] {
     16842931,16842996,16842997,16843137
  };

  public static int[] insetAttrs = new int[] {
     16843436,16843437
  };

  public static int[] lightAttrs = new int[] {
     16842766,16842960,16843156,16843230,16843231,16843232
  };

  /**
   * 23 entries, positions 0 to 22.
   */
  public static int[] compatAttrs = new int[] {
     16842754,16842766,16842960,16843014,16843156,16843230,16843231,16843233,16843234,16843235,
     16843236,16843237,16843375,2130968591,2130968611,2130968613,2130968623,2130968901,2130969143,2130969144,
     2130969486,2130969594,2130969820
  };

  public static int[] gridAttrs = new int[] {
     16842926,16843052,16843053,16843054,16843055,16843056,16843057,2130969534,2130969651
  };

  public static int[] cornerAttrs = new int[] {
     2130969386,2130969387,2130969388,2130969389,2130969390,2130969391
  };

  public static int[] loadingAttrs = new int[] {
     2130968626,2130968629,2130968979,2130969431,2130969433,2130969514,2130969538,2130969539,2130969540,2130969841
  };

  public static int[] pathAttrs = new int[] {
     2130969421,2130969422,2130969423,2130969424,2130969425,2130969426,2130969427,2130969428
  };

  public static int[] stepAttrs = new int[] {
     2130969489,2130969492
  };

  /**
   * 25 entries, positions 0 to 24.
   */
  public static int[] tooltipAttrs = new int[] {
     16842901,16842902,16842903,16842904,16842927,16843087,16843108,16843692,16844085,2130968694,
     2130968695,2130969565,2130969741,2130969742,2130969743,2130969744,2130969745,2130969759,2130969760,2130969761,
     2130969762,2130969764,2130969765,2130969766,2130969767
  };

  public static int[] clockAttrs = new int[] {
     2130968632,2130968938,2130969214,2130969392,2130969432,2130969599
  };

  public static int[] calendarAttrs = new int[] {
     2130968956,2130969215
  };

  public static int[] windowAttrs = new int[] {
     2130969700,2130969701,2130969702
  };

  public static int[] toggleAttrs = new int[] {
     2130968805,2130969699
  };

  public static int[] popupAttrs = new int[] {
     2130968639,2130968976,2130968977,2130968978,2130969289,2130969366,2130969374,2130969437,2130969445,2130969494,
     2130969561,2130969622,2130969623,2130969624,2130969625,2130969626,2130969822,2130969823,2130969824
  };

  public static int[] listAttrs = new int[] {
     16843126,16843465,2130969495
  };

  public static int[] labelAttrs = new int[] {
     2130969637
  };

  public static int[] headerAttrs = new int[] {
     16842972,16843551,2130969256,2130969432,2130969871
  };

  public static int[] fabAttrs = new int[] {
     2130969497,2130969504
  };

  /**
   * 29 entries, the same length as themeAttrs, so any index valid for one is in range for the
   * other, but the ids at those slots differ.
   */
  public static int[] buttonBarAttrs = new int[] {
     16842804,16842970,16843039,16843087,16843088,16843296,16843364,2130968627,2130968628,2130968641,
     2130968648,2130968658,2130968810,2130968891,2130968958,2130969113,2130969117,2130969125,2130969145,2130969213,
     2130969541,2130969542,2130969570,2130969571,2130969572,2130969656,2130969665,2130969859,2130969872
  };

  public static int[] sheetAttrs = new int[] {
     16842930,16843126,16843131,16843362,2130969529
  };

  public static int[] expandAttrs = new int[] {
     16842960,2130968899
  };

  /**
   * Same values as layoutAttrs.
   */
  public static int[] alertAttrs = new int[] {
     16843036,16843156,16843157,16843158,16843532,16843533
  };

  /**
   * One entry, so only index 0 is valid.
   */
  public static int[] checkAttrs = new int[] {
     16843161
  };

  public static int[] tagAttrs = new int[] {
     2130968960
  };

  public static int[] tintAttrs = new int[] {
     16843044,16843045,16843074,2130969600,2130969621,2130969666,2130969667,2130969669,2130969780,2130969781,
     2130969782,2130969825,2130969837,2130969838
  };

  /**
   * 16 entries, positions 0 to 15; its last four ids also appear in frameAttrs, at slots 16, 17,
   * 20 and 21 there and 12 to 15 here.
   */
  public static int[] stepAttrsA = new int[] {
     16842901,16842902,16842903,16842904,16842906,16842907,16843105,16843106,16843107,16843108,
     16843692,16844165,2130969096,2130969105,2130969703,2130969758
  };

  public static int[] imageViewAttrs = new int[] {
     16842901,16842902,16842903,16843087,16843105,16843106,16843107,16843108,16843692,2130968694,
     2130968695,2130969749,2130969759,2130969760
  };

  /**
   * 30 entries, positions 0 to 29; slots 5 to 10 here hold the same ids as slots 3 to 8 of
   * themeAttrs, two positions later.
   */
  public static int[] navigationAttrs = new int[] {
     16842927,16843072,2130968722,2130968818,2130968819,2130968902,2130968903,2130968904,2130968905,2130968906,
     2130968907,2130969309,2130969311,2130969368,2130969377,2130969439,2130969440,2130969529,2130969657,2130969659,
     2130969660,2130969797,2130969801,2130969802,2130969803,2130969804,2130969805,2130969806,2130969808,2130969809
  };

  public static int[] rippleAttrs = new int[] {
     16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,
     16843840,2130969839
  };

  public static int[] snackbarAttrs = new int[] {
     16842960,2130968647,2130968895,2130968896,2130968995,2130969215,2130969429,2130969514,2130969629,2130969840,
     2130969842
  };

  public static int[] lineAttrs = new int[] {
     2130968899,2130969554,2130969555,2130969556,2130969557
  };

  public static int[] seekAttrs = new int[] {
     16842752,16842970,2130969499,2130969502,2130969768
  };

  public static int[] radioAttrs = new int[] {
     16842964,2130968658,2130968659
  };

  public static int[] ratingAttrs = new int[] {
     16842960,16842994,16842995
  };

  /**
   * 15 entries, positions 0 to 14.
   */
  public static int[] tabLayoutAttrs = new int[] {
     16842960,2130968576,2130968577,2130968804,2130968995,2130969146,2130969147,2130969429,2130969434,2130969493,
     2130969514,2130969579,2130969840,2130969857,2130969867
  };

  /**
   * One entry; only index 0 is valid, and it reads 2130968894.
   */
  public static int[] toastAttrs = new int[] {
     2130968894
  };
}
