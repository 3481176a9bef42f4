// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.file): the kernel is not had here.
package com.alibaba.ariver.commonability.file;

import android.content.Context;

public class FileCache {

    public Object getCachePath(Context p0, String p1) { return null; }
}
