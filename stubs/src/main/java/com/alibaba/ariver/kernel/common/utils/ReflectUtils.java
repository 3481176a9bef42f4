// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

public class ReflectUtils {

    public static Object invokeStaticMethod(Class<?> p0, String p1, Class[] p2, Object[] p3) { return null; }
}
