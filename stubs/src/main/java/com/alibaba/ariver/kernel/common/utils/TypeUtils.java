// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

public class TypeUtils {

    public static int parseInt(String p0) { return 0; }
}
