package com.tmall.android.dai.model;

import com.tmall.android.dai.internal.config.Config;

/**
 * Data of a user-track trigger given as a match rule: the rule, how many events make a batch and
 * the owner the events belong to.
 */
public class DAIModelTriggerUTDataExtend implements DAIModelTriggerData {
    private final Config.ModelTriggerMatchRuleForUT rule;
    private int batch;
    private String ownerId;

    public DAIModelTriggerUTDataExtend(Config.ModelTriggerMatchRuleForUT rule) {
        this.rule = rule;
    }

    public Config.ModelTriggerMatchRuleForUT getRule() {
        return rule;
    }

    public int getEventId() {
        return rule == null ? 0 : rule.eventId;
    }

    public int getBatch() {
        return batch;
    }

    public void setBatch(int batch) {
        this.batch = batch;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
