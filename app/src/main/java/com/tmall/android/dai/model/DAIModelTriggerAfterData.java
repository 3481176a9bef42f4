package com.tmall.android.dai.model;

/**
 * Data of an "after" trigger: the model runs after the named model has run.
 */
public class DAIModelTriggerAfterData implements DAIModelTriggerData {
    private String modelName;

    public DAIModelTriggerAfterData(String modelName) {
        this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }
}
