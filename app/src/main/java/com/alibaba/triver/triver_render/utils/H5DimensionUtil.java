package com.alibaba.triver.triver_render.utils;

import android.app.Activity;

public class H5DimensionUtil {

    public static int dip2px(Activity p0, int p1) { return 0; }
}
