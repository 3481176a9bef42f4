/*
 * APM sample for memory use, tagged with the MEMORY type and timestamped at construction by the
 * base class.
 */
package com.alibaba.ariver.tools.biz.apm.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class MemoryModel extends BaseApmModel {
    private float curMemory;

    /**
     * This field stays on the object and appears in toString, but it is marked so fastjson
     * serialization skips it, while curMemory is written.
     */
    @JSONField(serialize = false)
    private float maxMemory;

    public MemoryModel(float curMemory, float maxMemory) {
        super(TYPE.MEMORY);
        this.curMemory = curMemory;
        this.maxMemory = maxMemory;
    }

    public float getCurMemory() {
        return curMemory;
    }

    public void setCurMemory(float curMemory) {
        this.curMemory = curMemory;
    }

    public float getMaxMemory() {
        return maxMemory;
    }

    public void setMaxMemory(float maxMemory) {
        this.maxMemory = maxMemory;
    }

    @Override
    public String toString() {
        return "MemoryModel{" +
                "curMemory=" + curMemory +
                ", maxMemory=" + maxMemory +
                '}';
    }
}
