/*
 * Pairs a size with a unit code from the nested Unit constants, plus an untyped obj field.
 */
package com.lorrezo.android.mist.flex.bytecode;

@SuppressWarnings("unused")
public class Length {
    /**
     * Starts as NaN, so test it with Double.isNaN, since NaN compares unequal even to itself.
     */
    public double size = Double.NaN;
    public byte unit = Unit.NONE;
    public Object obj;


    public static class Unit {
        public static final byte NONE = 0;

        /**
         * AUTO and CONTENT sit at 100 and 101, apart from the measured units numbered 1 through
         * 13.
         */
        public static final byte AUTO = 100;
        public static final byte CONTENT = 101;
        public static final byte PERCENT = 1;
        public static final byte PX = 2;
        public static final byte RPX = 3;

        public static final byte VW = 0x04;
        public static final byte VH = 0x05;
        public static final byte VMIN = 0x06;
        public static final byte VMAX = 0x07;
        public static final byte CM = 0x08;
        public static final byte MM = 0x09;
        public static final byte Q = 0x0a;
        public static final byte IN = 0x0b;
        public static final byte PC = 0x0c;
        public static final byte PT = 0x0d;
    }
}
