// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

public class StringUtils {

    public static Object array2String(Object[] p0) { return null; }
}
