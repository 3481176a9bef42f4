package com.tmall.android.dai.model;

/**
 * The data that a model trigger carries; each trigger type has its own kind.
 */
public interface DAIModelTriggerData {
}
