/*
 * Callback returning one String key; installed through CacheHolder.setKeyProvider.
 */
package me.ele.warlock.cache.executor;

public interface KeyProvider {

    String getKey();

}
