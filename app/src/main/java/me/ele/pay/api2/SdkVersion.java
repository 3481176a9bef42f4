/*
 * Supplies the fixed version string that WebPayActivity appends to its user agent.
 */
package me.ele.pay.api2;

/**
 * Sdk version
 */
public class SdkVersion {

    public static String getVersion() {
        return "2.2.10";
    }
}
