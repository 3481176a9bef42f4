package me.ele.warlock.cache.provider;

import me.ele.warlock.cache.executor.ExecutorProvider;

/**
 * Gives the cache the pool its background work runs on; the same contract as
 * {@link ExecutorProvider}.
 */
public interface CacheExecutor extends ExecutorProvider {
}
