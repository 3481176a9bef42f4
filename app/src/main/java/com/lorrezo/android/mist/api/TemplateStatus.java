package com.lorrezo.android.mist.api;

/**
 * What loading a template found: already on the device, newly added, updated, or failed.
 */
public enum TemplateStatus {
    EXIST,
    ADD,
    UPDATE,
    FAIL
}
