/*
 * Declares a class with an empty body and no fields or methods.
 */
package com.taobao.android.pissarro.util;

public class PostureUtils {

}
