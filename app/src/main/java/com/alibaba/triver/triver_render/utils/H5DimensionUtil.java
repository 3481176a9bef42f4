package com.alibaba.triver.triver_render.utils;

import android.app.Activity;

public class H5DimensionUtil {

    public static Object dip2px(Activity p0, int p1) { return null; }
}
