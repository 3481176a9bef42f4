// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.file): the kernel is not had here.
package com.alibaba.ariver.commonability.file;

public class H5FileUtil {

    public static String getMimeType(Object p0) { return null; }
}
