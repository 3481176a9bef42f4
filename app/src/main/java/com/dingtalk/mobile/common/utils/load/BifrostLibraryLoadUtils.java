/*
 * Loads a native library by name; the boolean argument is ignored.
 */
package com.dingtalk.mobile.common.utils.load;

public class BifrostLibraryLoadUtils {
    public static void loadLibrary(String libName, boolean isTint) {
        System.loadLibrary(libName);
    }
}
