// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app): the kernel is not had here.
package com.alibaba.ariver.app;

import android.os.Bundle;
import android.os.Parcel;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A running mini-app as the kernel keeps it: its start values, its stack of pages and the data put
 * on it. Without the kernel no engine, context or page is ever made, so the stack stays as callers
 * fill it.
 */
public class AppNode implements App {
    private static final AtomicLong NODE_IDS = new AtomicLong();

    private final long nodeId = NODE_IDS.incrementAndGet();
    private final List<Page> pages = new ArrayList<>();
    private final Map<Class<?>, Object> data = new HashMap<>();
    private final Map<String, String> values = new HashMap<>();
    private AppManager appManager;
    private String appId;
    private Bundle startParams = new Bundle();
    private Bundle sceneParams = new Bundle();
    private long startToken;
    private boolean exited;

    public AppNode() {
    }

    public AppNode(AppManager manager) {
        this.appManager = manager;
    }

    public AppNode(Parcel in) {
        this.appId = in.readString();
        this.startToken = in.readLong();
        Bundle start = in.readBundle(getClass().getClassLoader());
        if (start != null) {
            this.startParams = start;
        }
    }

    public boolean isTinyApp() { return false; }

    @Override
    public long getNodeId() { return nodeId; }

    @Override
    public <T> T bubbleFindNode(Class<T> type) {
        return type != null && type.isInstance(this) ? type.cast(this) : null;
    }

    @Override
    public String getAppId() { return appId; }

    @Override
    public String getAppType() { return startParams.getString("appType"); }

    @Override
    public String getAppVersion() { return startParams.getString("appVersion"); }

    @Override
    public String getStartUrl() { return startParams.getString("url"); }

    @Override
    public Bundle getStartParams() { return startParams; }

    @Override
    public Bundle getSceneParams() { return sceneParams; }

    @Override
    public long getStartToken() { return startToken; }

    @Override
    public InstanceType getInstanceType() { return null; }

    @Override
    public AppContext getAppContext() { return null; }

    @Override
    public RVEngine getEngineProxy() { return null; }

    @Override
    public ExtensionManager getExtensionManager() { return null; }

    @Override
    public Page getActivePage() { return pages.isEmpty() ? null : pages.get(pages.size() - 1); }

    @Override
    public Page getPageByIndex(int index) { return index >= 0 && index < pages.size() ? pages.get(index) : null; }

    @Override
    public int getChildCount() { return pages.size(); }

    @Override
    public int getIndexOfChild(Page page) { return pages.indexOf(page); }

    @Override
    public int getAlivePageCount() { return pages.size(); }

    @Override
    public boolean isFirstPage() { return pages.size() <= 1; }

    @Override
    public boolean removeChild(Page page) { return pages.remove(page); }

    @Override
    public void popPage(JSONObject params) {
        if (!pages.isEmpty()) {
            pages.remove(pages.size() - 1);
        }
    }

    @Override
    public void popTo(int offset, boolean animated, JSONObject params) {
        for (int i = 0; i < -offset && !pages.isEmpty(); i++) {
            pages.remove(pages.size() - 1);
        }
    }

    @Override
    public void pushPage(String url, Bundle startParams, Bundle sceneParams) { }

    @Override
    public void relaunchToUrl(String url, Bundle startParams, Bundle sceneParams) { }

    @Override
    public boolean backPressed() { return false; }

    @Override
    public void exit() {
        exited = true;
        pages.clear();
    }

    @Override
    public void restartFromServer(Bundle startParams) { }

    @Override
    public boolean isExited() { return exited; }

    @Override
    public boolean isDestroyed() { return exited; }

    @Override
    public <T> T getData(Class<T> type) { return getData(type, false); }

    @Override
    public <T> T getData(Class<T> type, boolean create) {
        Object value = data.get(type);
        if (value == null && create) {
            try {
                value = type.newInstance();
                data.put(type, value);
            } catch (Exception e) {
                return null;
            }
        }
        return type.cast(value);
    }

    @Override
    public <T> void setData(Class<T> type, T value) { data.put(type, value); }

    @Override
    public void putStringValue(String key, String value) { values.put(key, value); }

    @Override
    public String getStringValue(String key) { return values.get(key); }

    @Override
    public boolean getBooleanValue(String key) { return Boolean.parseBoolean(values.get(key)); }

    @Override
    public JSONObject getJsonValue(String key) {
        String value = values.get(key);
        return value == null ? null : JSONObject.parseObject(value);
    }
}
