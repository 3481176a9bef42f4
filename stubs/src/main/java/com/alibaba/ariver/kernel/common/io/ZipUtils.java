// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.io): the kernel is not had here.
package com.alibaba.ariver.kernel.common.io;

import java.io.FileInputStream;

public class ZipUtils {

    public static boolean unZip(FileInputStream p0, String p1) { return false; }
}
