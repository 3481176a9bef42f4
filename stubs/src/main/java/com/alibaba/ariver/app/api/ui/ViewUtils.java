// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.ui): the kernel is not had here.
package com.alibaba.ariver.app.api.ui;

import android.os.Bundle;

public class ViewUtils {

    public static boolean isTransparentTitle(Bundle p0, String p1) { return false; }

    public static Object specToLayoutParam(Object p0) { return null; }
}
