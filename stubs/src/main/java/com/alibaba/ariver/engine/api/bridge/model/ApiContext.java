// Stand-in for the mini-app kernel's bridge model (com.alibaba.ariver.engine.api.bridge.model): the kernel is not had here; it hands these in.
package com.alibaba.ariver.engine.api.bridge.model;

import android.view.View;
import com.alibaba.ariver.engine.api.Render;

import android.app.Activity;

import android.content.Intent;
import com.alibaba.fastjson.JSONObject;

import android.content.Context;

/** Where a bridge call comes from: the app's id and its context. */
public interface ApiContext {

    Context getAppContext();

    String getAppId();

    default String getPluginId() { return null; }

    Object startActivity(Intent p0);

    default Activity getActivity() { return null; }

    Object sendEvent(String p0, JSONObject p1, Object p2);

    default CharSequence getContextId() { return null; }

    default Render getRender() { return null; }

    default int getPageId() { return 0; }

    default View getInternalView() { return null; }
}
