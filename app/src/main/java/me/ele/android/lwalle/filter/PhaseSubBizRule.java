/*
 * Holds lists of phase and subBiz values, bound by fastjson to the JSON keys phase and subBiz.
 */
package me.ele.android.lwalle.filter;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

// phase 与 subBiz 列表
public class PhaseSubBizRule implements Serializable {

    @JSONField(name = "subBiz")
    private List<String> subBiz;

    @JSONField(name = "phase")
    private List<String> phase;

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
     * A null list and an empty list both count as invalid, so a rule whose JSON lacks a key is
     * invalid for that key.
     */
    public boolean invalidPhase() {
        return null == phase || phase.isEmpty();
    }

    public boolean invalidSubBiz() {
        return null == subBiz || subBiz.isEmpty();
    }
}
