package com.alibaba.triver.appinfo.core;

import java.util.List;

import android.os.Bundle;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class PluginInfoCenter {

    public static PluginModel getPluginInfo(String p0, String p1) { return null; }

    public static Object clearUnusedCache(long p0) { return null; }

    public static Object savePluginInfo(PluginModel p0) { return null; }

    public static List<PluginModel> updatePluginInfo(AppModel p0, Bundle p1, JSONArray p2, JSONObject p3) { return null; }
}
