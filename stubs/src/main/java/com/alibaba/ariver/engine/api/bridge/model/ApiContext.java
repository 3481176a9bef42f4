// Stand-in for the mini-app kernel's bridge model (com.alibaba.ariver.engine.api.bridge.model): the kernel is not had here; it hands these in.
package com.alibaba.ariver.engine.api.bridge.model;

import android.content.Intent;
import com.alibaba.fastjson.JSONObject;

import android.content.Context;

/** Where a bridge call comes from: the app's id and its context. */
public interface ApiContext {

    Context getAppContext();

    String getAppId();

    Object getPluginId();

    Object startActivity(Intent p0);

    Object getActivity();

    Object sendEvent(String p0, JSONObject p1, Object p2);

    Object getContextId();

    Object getRender();

    Object getPageId();

    Object getInternalView();
}
