/*
 * Holds three distinct int constants, numbered 0 through 2, each a named format code.
 */
package com.taobao.android.librace;

public class ImageFormat {

    public static final int RGB        = 0;
    public static final int NV21       = 1;
    public static final int RGBA       = 2;
}
