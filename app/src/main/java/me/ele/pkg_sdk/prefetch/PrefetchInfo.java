/*
 * Carries the prefetch address that serves as the key of an mtop prefetch request.
 */
package me.ele.pkg_sdk.prefetch;

/**
 * mtop数据预取信息
 **/
public class PrefetchInfo {
    /**
     * prefetch地址
     */
    public final String key;
    public PrefetchInfo(String key) {
        this.key = key;
    }
}
