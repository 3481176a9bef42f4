package com.taobao.android.behavir.config;

import com.alibaba.fastjson.JSONObject;

/**
 * A task config as the config center hands it over: the original JSON, with the task's id, name
 * and type read from it.
 */
public abstract class BHRTaskConfigBase {
    private final JSONObject original;

    public BHRTaskConfigBase(JSONObject json) {
        this.original = json == null ? new JSONObject() : json;
    }

    public JSONObject getOriginal() {
        return original;
    }

    public abstract String getTaskType();

    public String getConfigId() {
        return original.getString("configId");
    }

    /** The key under which the task's running state is kept: its config id. */
    public String getTaskUniqueId() {
        return getConfigId();
    }

    public String getConfigName() {
        return original.getString("configName");
    }
}
