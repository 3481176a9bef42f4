/*
 * Fallback values per type: zero for every numeric type and char, false for boolean, and null for
 * String.
 */
package me.ele.component2;

public class DefaultValues {

    public static final String DEFAULT_STRING = null;
    public static final short DEFAULT_SHORT = 0;
    public static final int DEFAULT_INT = 0;
    public static final long DEFAULT_LONG = 0;
    public static final float DEFAULT_FLOAT = 0;
    public static final boolean DEFAULT_BOOLEAN = false;
    public static final char DEFAULT_CHAR = 0;
    public static final byte DEFAULT_BYTE = 0;
    public static final double DEFAULT_DOUBLE = 0;

}
