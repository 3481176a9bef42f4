// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

public class RVTraceUtils {

    public static Object traceBeginSection(String p0) { return null; }

    public static Object traceEndSection(String p0) { return null; }
}
