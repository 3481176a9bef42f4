package me.ele.pha.bridge;

/**
 * Cache settings of PHA pages, carried by PhaConfig.
 */
public interface CacheConfig {
}
