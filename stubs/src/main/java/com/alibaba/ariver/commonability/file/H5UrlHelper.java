// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.file): the kernel is not had here.
package com.alibaba.ariver.commonability.file;

public class H5UrlHelper {

    public static String getPath(String p0) { return null; }
}
