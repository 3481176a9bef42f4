package com.taobao.android.behavir.config;

import com.alibaba.fastjson.JSONObject;

/**
 * A task config of the type its JSON names under "taskType".
 */
public class BHRTaskConfig extends BHRTaskConfigBase {
    /** The config of no task, for contexts that were given none. */
    public static final BHRTaskConfig EMPTY_CONFIG = new BHRTaskConfig(new JSONObject());

    public BHRTaskConfig(JSONObject json) {
        super(json);
    }

    @Override
    public String getTaskType() {
        return getOriginal().getString("taskType");
    }
}
