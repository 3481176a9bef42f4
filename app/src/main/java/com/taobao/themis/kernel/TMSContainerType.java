package com.taobao.themis.kernel;

/**
 * Whether an instance fills its own activity or is embedded in a host view.
 */
public enum TMSContainerType {
    GENERIC,
    EMBEDDED
}
