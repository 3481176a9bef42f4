package com.taobao.monitor.procedure;

/**
 * Values sent in the header of every upload: the launch mode and the signed-in user.
 */
public class Header {

    public static String launcherMode = "normal";

    public static String userId = "";
}
