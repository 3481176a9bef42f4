/*
 * Holds the settings for a UT-type task, read from its JSON when the object is built. It keeps
 * page, event-id and arg1–arg3 filter arrays plus two argument objects, and exposes each one
 * through a getter. A ConfigModel is built from the finished config at the end of the constructor.
 */
package com.taobao.android.behavir.config;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.ConfigModel;

public class BHRUTTaskConfig extends BHRTaskConfigBase {

    @Override
    public BHRTaskConfigType getConfigType() {
        // Marks this config as the UT kind of task config.
        return BHRTaskConfigType.kBHRTaskConfigTypeUT;
    }

    @Override
    public String getTaskType() {
        return "ut";
    }

    /**
     * Each filter field is null when its key is absent from the JSON, so callers of the getters
     * must handle null.
     */
    private final JSONArray pageIn;

    private final JSONArray pageNIn;

    private final JSONArray eidIn;

    private final JSONArray arg1In;

    private final JSONArray arg2In;

    private final JSONArray arg3In;

    /**
     * The argsIn and argsNIn keys hold JSON objects, not arrays.
     */
    private final JSONObject argsIn;

    private final JSONObject argsNIn;

    private ConfigModel configModel;

    /**
     * json must not be null. The base class reads it first, then the UT-specific keys are taken
     * from the same object.
     */
    public BHRUTTaskConfig(@NonNull JSONObject json) {
        super(json);
        pageIn = json.getJSONArray("pageIn");
        pageNIn = json.getJSONArray("pageNIn");
        eidIn = json.getJSONArray("eidIn");
        arg1In = json.getJSONArray("arg1In");
        arg2In = json.getJSONArray("arg2In");
        arg3In = json.getJSONArray("arg3In");
        argsIn = json.getJSONObject("argsIn");
        argsNIn = json.getJSONObject("argsNIn");
        // The ConfigModel is created after every field is assigned, so anything it reads through
        // this config's getters is already filled in.
        this.configModel = new ConfigModel(this);
     }

    public JSONArray getPageIn() {
        return pageIn;
    }

    public JSONArray getPageNIn() {
        return pageNIn;
    }

    public JSONArray getEidIn() {
        return eidIn;
    }

    public JSONArray getArg1In() {
        return arg1In;
    }

    public JSONArray getArg2In() {
        return arg2In;
    }

    public JSONArray getArg3In() {
        return arg3In;
    }

    public JSONObject getArgsIn() {
        return argsIn;
    }

    public JSONObject getArgsNIn() {
        return argsNIn;
    }

    public ConfigModel getConfigModel() {
        return configModel;
    }
}
