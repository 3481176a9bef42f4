/*
 * Declares an empty public class; it currently holds no fields or methods.
 */
package com.taobao.android.alinnkit.help;

public class YUVConvertNative {
}
