// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

import android.app.Activity;

public class DisplayUtils {

    public static int getTitleAndStatusBarHeight(Activity p0) { return 0; }
}
