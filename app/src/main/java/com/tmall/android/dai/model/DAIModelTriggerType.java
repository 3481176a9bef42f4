package com.tmall.android.dai.model;

/**
 * Kinds of trigger that start a model: after another model ran, on a user-track event, or on a timer.
 */
public enum DAIModelTriggerType {
    After,
    Ut,
    Timing
}
