/*
 * A serializable holder for plugin start and end times in milliseconds plus an extra map.
 * ALMtopResult sets the end time and turns it into JSON through its getters.
 */
package com.taobao.android.tschedule.task.mtop;

import java.io.Serializable;
import java.util.Map;

/**
 * Class Desc: Performance monitor format.
 */
public class ALPerformanceData implements Serializable {
    private long pluginStart;
    private long pluginEnd;

    private Map<String, Object> extraMap;

    public long getPluginStart() {
        return pluginStart;
    }

    public void setPluginStart(long pluginStart) {
        this.pluginStart = pluginStart;
    }

    public long getPluginEnd() {
        return pluginEnd;
    }

    public void setPluginEnd(long pluginEnd) {
        this.pluginEnd = pluginEnd;
    }

    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    public void setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    public void setPrefetch(boolean b) {
    }
}
