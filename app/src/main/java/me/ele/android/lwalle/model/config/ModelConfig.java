/*
 * Holds one model's allowed phase and subBiz values, bound by fastjson from the JSON keys phase
 * and subBiz.
 */
package me.ele.android.lwalle.model.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ModelConfig implements Serializable {
    @JSONField(name = "phase")
    private List<String> phase;

    @JSONField(name = "subBiz")
    private List<String> subBiz;


    public List<String> getPhase() {
        return phase;
    }

    public void setPhase(List<String> phase) {
        this.phase = phase;
    }

    public List<String> getSubBiz() {
        return subBiz;
    }

    public void setSubBiz(List<String> subBiz) {
        this.subBiz = subBiz;
    }

    /**
     * Null and empty lists count alike; MonitorApi and SlsApi then reject every report.
     */
    public boolean invalidPhase() {
        return null == phase || phase.isEmpty();
    }

    /**
     * When true, those callers skip the subBiz filter entirely.
     */
    public boolean invalidSubBiz() {
        return null == subBiz || subBiz.isEmpty();
    }
}
