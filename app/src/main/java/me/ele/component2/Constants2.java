/*
 * Constants holding the Java default value of each primitive type, plus null for String, under
 * fixed names.
 */
package me.ele.component2;

/**
 * 默认值
 *
 */
public class Constants2 {
    public static final boolean BOOLEAN_VALUE = false;
    public static final byte BYTE_VALUE = 0;
    public static final char CHAR_VALUE = 0;
    public static final double DOUBLE_VALUE = 0D;
    public static final float FLOAT_VALUE = 0F;
    public static final int INT_VALUE = 0;
    public static final long LONG_VALUE = 0L;
    public static final short SHORT_VALUE = 0;
    public static final String STRING_VALUE = null;
}
