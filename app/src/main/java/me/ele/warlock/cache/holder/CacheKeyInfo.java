package me.ele.warlock.cache.holder;

/**
 * Gives the tags that mark compressed and encrypted entries in a stored cache key.
 */
public interface CacheKeyInfo {

    String getCompressTag();

    String getEncryptTag();
}
