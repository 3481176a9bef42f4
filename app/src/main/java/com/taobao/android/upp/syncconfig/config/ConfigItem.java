/*
 * Holds one plan entry, with planId, version and delayTime kept as strings. An entry can be built
 * empty, from the three values, or from a fastjson object. PlanConfigDiffAlgorithm matches entries
 * by planId and compares their version.
 */
package com.taobao.android.upp.syncconfig.config;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * plan 节点数据
 */
public final class ConfigItem implements Serializable {

    private String planId;
    private String version;
    private String delayTime;

    public ConfigItem() {

    }

    public ConfigItem(String planId, String version, String delayTime) {
        this.planId = planId;
        this.version = version;
        this.delayTime = delayTime;
    }

    public ConfigItem(JSONObject jsonObject) {
        // A null or empty object leaves all three fields null rather than throwing.
        if (null == jsonObject || jsonObject.isEmpty()) {
            return;
        }
        // A missing key leaves its field null, since fastjson getString returns null for absent
        // keys.
        planId = jsonObject.getString("planId");
        version = jsonObject.getString("version");
        delayTime = jsonObject.getString("delayTime");
    }

    public String getPlanId() {
        return planId;
    }

    public String getVersion() {
        return version;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }


}
