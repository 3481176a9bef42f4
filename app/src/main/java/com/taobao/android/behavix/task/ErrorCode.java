/*
 * Holds two string constants that serve as error code values.
 */
package com.taobao.android.behavix.task;

public class ErrorCode {
    public static final String EXCEPTION = "exception";
    public static final String WALLE_WRONG = "walle_wrong";
}
