package com.alibaba.aliweex.adapter;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

/** Reads and sets the host app's festival style for the Weex festival module. */
public interface IFestivalModuleAdapter {

    Map<String, String> queryFestivalStyle();

    void setFestivalStyle(Context context, String styles, JSCallback successCallback, JSCallback failCallback);
}
