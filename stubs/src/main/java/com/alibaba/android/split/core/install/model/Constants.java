// Stand-in for the dynamic-feature (split install) SDK: only the members that the program calls.
package com.alibaba.android.split.core.install.model;

public class Constants {
    /** The text for an install error code. */
    public static String getMessage(int errorCode) {
        return "install error " + errorCode;
    }
}
