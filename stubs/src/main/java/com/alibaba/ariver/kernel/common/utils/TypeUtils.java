// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

public class TypeUtils {

    public static Object parseInt(String p0) { return null; }
}
