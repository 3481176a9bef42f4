package com.taobao.android.xsearchplugin.unidata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.searchbaseframe.SCore;

/**
 * Reports the search frame's failed template renders as alarms under the adapter's module, with
 * the business type and template name, and whatever the adapter adds, as the alarm's argument.
 */
public class SFMonitor {
    public static final String POINT_RENDER = "templateRender";
    public static final String DIM_BIZ_TYPE = "bizType";
    public static final String DIM_TEMPLATE = "templateName";

    @NonNull
    private final SCore mCore;
    @NonNull
    private final SFMonitorAdapter mAdapter;

    public SFMonitor(@NonNull SCore core, @NonNull SFMonitorAdapter adapter) {
        mCore = core;
        mAdapter = adapter;
    }

    public void commitRenderFail(String bizType, @Nullable String templateName, String errorCode, String errorMsg) {
        JSONObject args = new JSONObject();
        args.put(DIM_BIZ_TYPE, bizType);
        args.put(DIM_TEMPLATE, templateName);
        mAdapter.addDimValueToArgs(args);
        AppMonitor.Alarm.commitFail(mAdapter.getModuleName(), POINT_RENDER, args.toJSONString(), errorCode, errorMsg);
        mCore.log().e("SFMonitor", "render fail: " + templateName + " " + errorCode + " " + errorMsg);
    }
}
