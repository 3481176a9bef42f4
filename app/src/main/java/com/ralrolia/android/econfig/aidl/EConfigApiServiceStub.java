package com.ralrolia.android.econfig.aidl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.ConfigCenter;
import com.ralrolia.android.econfig.EConfigContext;

import java.util.Map;

/**
 * The config service's side of the binder: each call goes to the process's ConfigCenter. The
 * service returns it from onBind, and the client makes one in its own process when the bind
 * does not come through.
 */
public class EConfigApiServiceStub extends IEConfigApiService.Stub {
    private final Context mContext;

    public EConfigApiServiceStub(Context context) {
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void init(EConfigContext config) {
        ConfigCenter.getInstance().init(mContext, config);
    }

    /** The config center keeps no user id, so the call is accepted and ignored, as in-process. */
    @Override
    public void setUserId(String userId) {
    }

    @Override
    public void addFails(String[] namespaces) {
        ConfigCenter.getInstance().addFails(namespaces);
    }

    @Override
    public void registerListener(String namespace, ParcelableConfigListener listener, boolean append) {
        ConfigCenter.getInstance().registerListener(namespace, listener, append);
    }

    @Override
    public void unregisterListener(String namespace, ParcelableConfigListener listener) {
        ConfigCenter.getInstance().unregisterListener(namespace, listener);
    }

    @Override
    public void unregisterListeners(String namespace) {
        ConfigCenter.getInstance().unregisterListeners(namespace);
    }

    @Override
    public String getConfig(String namespace, String key, String defaultValue) {
        return ConfigCenter.getInstance().getConfig(namespace, key, defaultValue);
    }

    @Override
    public Map<String, String> getConfigs(String namespace) {
        return ConfigCenter.getInstance().getConfigs(namespace);
    }

    @Override
    public JSONObject getJSONConfig(String namespace) {
        return ConfigCenter.getInstance().getConfigs(namespace);
    }

    @Override
    public void forceCheckUpdate(boolean force) {
        ConfigCenter.getInstance().forceCheckUpdate(force, "backToForgound");
    }

    @Override
    public void setExtInfo(JSONObject extInfo) {
        ConfigCenter.getInstance().setExtInfo(extInfo);
    }
}
