// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.file.fs): the kernel is not had here.
package com.alibaba.ariver.commonability.file.fs;

import android.content.Context;

public class ConversionPathTool {

    public static String usrPathToLocalPath(String p0, Context p1, String p2) { return null; }
}
