/*
 * Three native static getters for a name, a version string and a version number.
 */
package me.ele.quicksparrow;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class SPExport {
    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public native static String getName();

    public static native String getVersion();

    public static native int getVersionNumber();
}
