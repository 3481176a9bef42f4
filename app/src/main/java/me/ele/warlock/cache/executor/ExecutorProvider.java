/*
 * Callback supplying a ThreadPoolExecutor; installed through CacheHolder.setExecutorProvider.
 */
package me.ele.warlock.cache.executor;

import java.util.concurrent.ThreadPoolExecutor;

public interface ExecutorProvider {

    ThreadPoolExecutor getExecutor();
}
