// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.ui): the kernel is not had here.
package com.alibaba.ariver.app.api.ui;

import android.os.Bundle;

public class ViewUtils {

    public static Object isTransparentTitle(Bundle p0, String p1) { return null; }

    public Object specToLayoutParam(Object p0) { return null; }
}
