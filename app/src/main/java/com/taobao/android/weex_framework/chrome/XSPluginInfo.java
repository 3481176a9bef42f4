/*
 * Mutable holder for one plugin's description: a plugin name, scope text, extra JSON parameters, a
 * type name and a numeric id. Instances come from AbsXSPlugin.onCreate, and AbsXSPlugin.create
 * stores them.
 */
package com.taobao.android.weex_framework.chrome;

import com.alibaba.fastjson.JSONObject;

public final class XSPluginInfo {
    private String mTypeName;
    private String mPluginName;
    private String mScopeInfo;
    private JSONObject mExtraParams;
    private int mId;

    public String getTypeName() {
        return mTypeName;
    }

    public void setTypeName(String typeName) {
        this.mTypeName = typeName;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getPluginName() {
        return mPluginName;
    }

    public void setPluginName(String pluginName) {
        this.mPluginName = pluginName;
    }

    public String getScopeInfo() {
        return mScopeInfo;
    }

    public void setScopeInfo(String scopeInfo) {
        this.mScopeInfo = scopeInfo;
    }

    public JSONObject getExtraParams() {
        return mExtraParams;
    }

    public void setExtraParams(JSONObject extraParams) {
        this.mExtraParams = extraParams;
    }

    /**
     * Only name, scope info and extra params are set here; the type name stays null and the id
     * stays 0 until their setters are called.
     */
    public XSPluginInfo(String pluginName, String scopeInfo, JSONObject extraParams) {
        mPluginName = pluginName;
        mScopeInfo = scopeInfo;
        mExtraParams = extraParams;
    }
}
