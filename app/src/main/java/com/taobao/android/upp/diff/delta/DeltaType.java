package com.taobao.android.upp.diff.delta;

/**
 * What a delta does to the old list: replace an item, remove it, or add a new one.
 */
public enum DeltaType {
    CHANGE,
    DELETE,
    INSERT
}
