/*
 * Holds two mutable static values, an application id and a token, visible process-wide.
 */
package com.android.tools.ir.server;

public class AppInfo {
    public static String applicationId = "me.ele";
    public static long token = 0;
}
