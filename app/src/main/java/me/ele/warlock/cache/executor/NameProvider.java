/*
 * Callback returning a String key and value; installed through CacheHolder.setNameProvider.
 */
package me.ele.warlock.cache.executor;

public interface NameProvider {

    String getKey();

    String getValue();

}
