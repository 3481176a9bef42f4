// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.systemInfo): the kernel is not had here.
package com.alibaba.triver.kit.api.systemInfo;

import com.alibaba.fastjson.JSONObject;

import com.alibaba.ariver.app.api.Page;

public class SystemInfoUtil {

    public static String getSystemInfoInner(Page p0) { return null; }

    public static JSONObject getClientInfo(Object p0) { return null; }

    public static Object processWidgetWindowWidth(Object p0, JSONObject p1) { return null; }
}
