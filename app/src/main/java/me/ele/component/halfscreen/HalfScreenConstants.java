/*
 * Holds five integer code constants and an init method with an empty body.
 */
package me.ele.component.halfscreen;

public class HalfScreenConstants {

  public static void init() {
  }

  public static final int CODE_2 = 2;
  public static final int CODE_3 = 3;
  public static final int CODE_4 = 4;
  public static final int CODE_14 = 14;
  public static final int CODE_401 = 401;
}
