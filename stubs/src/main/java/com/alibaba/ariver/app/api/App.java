// Stand-in for the mini-app kernel's app API (com.alibaba.ariver.app.api): the kernel is not had here; it hands these in.
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.kernel.api.node.Node;
import android.os.Bundle;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.fastjson.JSONObject;

/** A running mini-app: its start values, its stack of pages and the data put on it. */
public interface App extends Node {
    String getAppId();

    String getAppType();

    String getAppVersion();

    String getStartUrl();

    Bundle getStartParams();

    Bundle getSceneParams();

    long getStartToken();

    InstanceType getInstanceType();

    AppContext getAppContext();

    RVEngine getEngineProxy();

    ExtensionManager getExtensionManager();

    /** The page on top of the stack, or null when there is none. */
    Page getActivePage();

    Page getPageByIndex(int index);

    int getChildCount();

    /** The page's place in the stack, -1 when it is not there. */
    int getIndexOfChild(Page page);

    int getAlivePageCount();

    boolean isFirstPage();

    boolean removeChild(Page page);

    void popPage(JSONObject params);

    /** Pops pages by the offset from the top (negative), with or without animation. */
    void popTo(int offset, boolean animated, JSONObject params);

    void pushPage(String url, Bundle startParams, Bundle sceneParams);

    void relaunchToUrl(String url, Bundle startParams, Bundle sceneParams);

    /** Handles a back press; true when the app took it. */
    boolean backPressed();

    void exit();

    /** Starts the app again with its info fetched anew. */
    void restartFromServer(Bundle startParams);

    boolean isExited();

    boolean isDestroyed();

    /** The value put under the type, or null. */
    <T> T getData(Class<T> type);

    /** The value put under the type; with create, a new one is made and kept when none is. */
    <T> T getData(Class<T> type, boolean create);

    <T> void setData(Class<T> type, T data);

    void putStringValue(String key, String value);

    String getStringValue(String key);

    boolean getBooleanValue(String key);

    JSONObject getJsonValue(String key);

    default Object init(String p0, Bundle p1, Bundle p2) { return null; }

    default Object pushChild(Page p0) { return null; }
}
