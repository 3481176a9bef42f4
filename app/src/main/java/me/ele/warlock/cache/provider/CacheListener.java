package me.ele.warlock.cache.provider;

/**
 * Gives the cache the current user's id, which scopes the keys of user-scoped entries.
 */
public interface CacheListener {
    String getUserId();
}
