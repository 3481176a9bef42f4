// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.file): the kernel is not had here.
package com.alibaba.ariver.commonability.file;

public class AOMPFileTinyAppUtils {

    public static String getLocalPathFromId(String p0) { return null; }
}
