/*
 * Plan configuration holder that keeps a list of ConfigItem entries together with a top-level
 * version and delayTime, all read and written through plain bean accessors.
 */
package com.taobao.android.upp.syncconfig.config;

import java.io.Serializable;
import java.util.List;

/**
 * plan 配置数据
 */
public final class PlanConfig implements Serializable {

    private String delayTime;

    private List<ConfigItem> planConfig;

    private String version;

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public List<ConfigItem> getPlanConfig() {
        return planConfig;
    }

    public void setPlanConfig(List<ConfigItem> planConfig) {
        this.planConfig = planConfig;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
