package com.alibaba.ariver.commonability.core.util;

import android.app.Activity;

public class NavigationBarCompat {

    public static boolean hasPhysicalNavigationBar(Activity p0) { return false; }

    public static Object setDefaultNavigatorShown(boolean p0) { return null; }

    public static boolean hasVirtualNavigationBar(Activity p0) { return false; }

    public static Object getHeight(Activity p0) { return null; }
}
