/*
 * Reports a fixed version string, the same on every call.
 */
package me.ele.pay.util;

public class AppVersion {

    public static String getVersion() {
        return "2.2.10";
    }
}
