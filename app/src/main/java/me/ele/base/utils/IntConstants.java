/*
 * Holds one shared int default, 2; the class cannot be instantiated.
 */
package me.ele.base.utils;

public class IntConstants {

    public static final int DEFAULT_VALUE = 2;

    private IntConstants() {

    }
}
