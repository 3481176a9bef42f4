/*
 * Three cache states: request in flight, usable pending timeout check, expired.
 */
package com.lorrezo.lriver.prefetch.cache;

public enum CacheStatus {
    /**
     * 在请求中
     */
    RUNNING,
    /**
     * 在可用状态，继续判定是否超时
     */
    USABLE,
    /**
     * 当前缓存已超时
     */
    TIMEOUT
}
