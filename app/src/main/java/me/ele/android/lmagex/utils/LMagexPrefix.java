/*
 * Holds the shared tag prefix that the logger puts before each log tag.
 */
package me.ele.android.lmagex.utils;

public class LMagexPrefix {

    public static final String PREFIX = "LMagex.";
}
