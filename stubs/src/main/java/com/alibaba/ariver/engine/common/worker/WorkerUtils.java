// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.common.worker): the kernel is not had here.
package com.alibaba.ariver.engine.common.worker;

public class WorkerUtils {

    public static boolean startsWithIgnoreCase(String p0, String p1) { return false; }
}
