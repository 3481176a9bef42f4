/*
 * Declares native load entry points and a shared set of strings. The static block runs SLoad first
 * and then creates params as an empty HashSet.
 */
package me.ele.quicksparrow.utils;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.util.HashSet;
import java.util.Set;

public class DPJ2CLoader {
    public static Set<String> params;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
        params = new HashSet<>();
    }

    public static native void loadLibrary(String libname);

    public static native void load(String path);
}
