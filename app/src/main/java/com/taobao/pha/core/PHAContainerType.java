package com.taobao.pha.core;

/**
 * The kind of host a PHA container runs in.
 */
public enum PHAContainerType {
    GENERIC
}
