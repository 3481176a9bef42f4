/*
 * Loads the bhx_cxx native library when the class initializes and records in a static flag whether
 * that load succeeded.
 */
package com.taobao.android.behavix.cxxbridge;

import com.taobao.android.behavix.UserActionTrackBase;

public class BHXNativeBridgedObject extends UserActionTrackBase {
    public static native void SetupBHXCpp(String bhxUserId);

    static {
        boolean loaded = true;
        try {
            System.loadLibrary("bhx_cxx");
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
        }

        sNativeLibraryLoaded = loaded;
    }

    /**
     * Has no initializer, so the value set by the static block above is kept.
     */
    public static boolean sNativeLibraryLoaded;
}
