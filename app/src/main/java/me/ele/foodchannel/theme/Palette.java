/*
 * Holds the accent used by ThemeStyle's default normal style.
 */
package me.ele.foodchannel.theme;

public class Palette {

    public static final int PRIMARY_COLOR = 0xFF02B6FD;

}
