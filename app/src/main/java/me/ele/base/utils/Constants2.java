/*
 * Holds a single mode constant, set to 2; the class cannot be instantiated.
 */
package me.ele.base.utils;

public class Constants2 {

    public static final int MODE = 2;

    private Constants2() {
    }
}
