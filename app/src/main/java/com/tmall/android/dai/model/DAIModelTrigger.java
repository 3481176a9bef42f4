package com.tmall.android.dai.model;

/**
 * One trigger of a model: its type and the data that describes when it fires.
 */
public class DAIModelTrigger {
    private DAIModelTriggerType type;
    private DAIModelTriggerData data;

    public DAIModelTriggerType getType() {
        return type;
    }

    public void setType(DAIModelTriggerType type) {
        this.type = type;
    }

    public DAIModelTriggerData getData() {
        return data;
    }

    public void setData(DAIModelTriggerData data) {
        this.data = data;
    }
}
