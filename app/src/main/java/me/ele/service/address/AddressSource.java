/*
 * Enumerates where an address came from, such as cache, real result or user input. Each constant
 * carries a fixed int value, running from -1 for UNKNOWN up to 6 for USER_POI.
 */
package me.ele.service.address;

public enum AddressSource {
    /**
     * 未知来源
     */
    UNKNOWN(-1),
    /**
     * 默认值
     */
    DEFAULT(0),
    /**
     * 缓存的地址
     */
    CACHE_ADDRESS(1),
    /**
     * 缓存的POI
     */
    CACHE_POI(2),
    /**
     * 真实结果的地址
     */
    REAL_ADDRESS(3),
    /**
     * 真实结果的POI
     */
    REAL_POI(4),
    /**
     * 用户的地址
     */
    USER_ADDRESS(5),
    /**
     * 用户的POI
     */
    USER_POI(6);

    public final int value;

    AddressSource(int value) {
        this.value = value;
    }
}
