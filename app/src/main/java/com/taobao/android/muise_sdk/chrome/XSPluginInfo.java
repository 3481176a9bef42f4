/*
 * Holds one debug plugin's numeric id, plugin name, type name, scope text and extra JSON
 * parameters, each readable and replaceable through its getter and setter.
 */
package com.taobao.android.muise_sdk.chrome;

import com.alibaba.fastjson.JSONObject;

/**
 * 插件描述类，无业务逻辑
 */
public final class XSPluginInfo {
    private int mId;
    private String mPluginName;
    private String mTypeName;
    private String mScopeInfo;
    private JSONObject mExtraParams;

    public String getTypeName() {
        return mTypeName;
    }

    public void setTypeName(String typeName) {
        mTypeName = typeName;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getPluginName() {
        return mPluginName;
    }

    public void setPluginName(String pluginName) {
        mPluginName = pluginName;
    }

    public String getScopeInfo() {
        return mScopeInfo;
    }

    public void setScopeInfo(String scopeInfo) {
        mScopeInfo = scopeInfo;
    }

    public JSONObject getExtraParams() {
        return mExtraParams;
    }

    public void setExtraParams(JSONObject extraParams) {
        mExtraParams = extraParams;
    }

    /**
     * Leaves the id at 0 and the type name null until their setters are called; the extra-params
     * object is stored as given, so later changes to it show through getExtraParams.
     */
    public XSPluginInfo(String pluginName, String scopeInfo,
                        JSONObject extraParams) {
        mPluginName = pluginName;
        mScopeInfo = scopeInfo;
        mExtraParams = extraParams;
    }

}
