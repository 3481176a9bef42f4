package me.ele.newretail.common;

/**
 * 预加载类型
 *
 */
public enum PreLoadMode {
    /**
     * 使用预加载
     */
    USE_PRE_LOAD,
    /**
     * 并行加载
     */
    PARALLEL_LOAD,
    /**
     * 串行加载
     */
    SERIAL_LOAD
}
