// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

public class PatternUtils {

    public static boolean matchRegex(String p0, String p1) { return false; }
}
