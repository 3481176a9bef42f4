// Stand-in for the mini-app kernel's services (com.alibaba.ariver.kernel.common.service): the kernel is not had here; the host app sets them in RVProxy.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The host app's remote settings as the kernel reads them, with a per-process cache. */
public interface RVConfigService extends Proxiable {

    /** Hears a setting's new value. */
    interface OnConfigChangeListener {
        void onChange(String newValue);
    }

    String getConfigWithProcessCache(String key, String defaultValue);

    String getConfig(String key, String defaultValue);

    String getConfig(String key, String defaultValue, OnConfigChangeListener listener);

    boolean getConfigBoolean(String key, boolean defaultValue);

    JSONObject getConfigJSONObject(String key);

    JSONArray getConfigJSONArray(String key);

    void clearProcessCache();

    void putConfigCache(String key, String value);
}
