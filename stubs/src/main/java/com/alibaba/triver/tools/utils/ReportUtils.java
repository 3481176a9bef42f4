// Stand-in for the mini-app kernel's API (com.alibaba.triver.tools.utils): the kernel is not had here.
package com.alibaba.triver.tools.utils;

public class ReportUtils {

    public static Object compareVersion(String p0, String p1) { return null; }
}
