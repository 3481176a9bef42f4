package com.alibaba.ariver.commonability.core.util;

import android.app.Activity;

public class CommonUtils {

    public static Object dip2px(Activity p0, float p1) { return null; }

    public boolean closePreloadBrandZone() { return false; }
}
