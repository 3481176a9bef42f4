/*
 * Single static native lookup that takes a Context and a string key and returns a string.
 */
package me.ele.quicksparrow;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class NativeHelper {
    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public static native String readNative(Context mContext, String key);
}
