/*
 * Stand-in for the app-evocation SDK's IUTAdapter: the device id and click tracking the app
 * supplies to the SDK.
 */
package com.taobao.android.evocation.adapter;

import android.content.Context;

import java.util.Map;

public interface IUTAdapter {
    String getUtdid(Context context);

    void commitClick(String pageName, String event, Map<String, String> params);
}
