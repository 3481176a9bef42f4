/*
 * Cache levels with int codes 0 to 3; ManifestResult.source stores these codes.
 */
package me.ele.pkg_sdk.monitor;

public enum CacheLevel {
    UNDEFINED(0),
    MEMORY(1),
    DISK(2),
    SERVER(3);

    public final int type;

    CacheLevel(int type) {
        this.type = type;
    }
}
