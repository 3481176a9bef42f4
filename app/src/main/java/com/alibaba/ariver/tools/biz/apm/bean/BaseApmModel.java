/*
 * Common base for APM samples. It stores the model type and a creation timestamp in milliseconds,
 * and marks the type field so fastjson does not serialize it.
 */
package com.alibaba.ariver.tools.biz.apm.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public abstract class BaseApmModel implements ApmModel {
    @JSONField(serialize = false)
    protected TYPE modelType;
    protected long timeStamp;

    public BaseApmModel(TYPE modelType) {
        this.modelType = modelType;
        this.timeStamp = System.currentTimeMillis();
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public TYPE getModelType() {
        return modelType;
    }
}
