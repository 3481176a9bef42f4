/*
 * Tracks, per page name, whether the tab bar tip has been marked, storing the flag "1" in Hawk and
 * caching lookups in a concurrent map. isDirty fills the cache lazily from Hawk, and markDirty
 * writes to both Hawk and the cache.
 */
package me.ele.scan.biz.config;

import com.orhanobut.hawk.Hawk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理 tabBar 的 tips 是否显示的持久化，懒加载
 */
public class TabBarTipsStore {

    private static final String DIRTY_KEY_PREFIX = "scan__tab_bar_tips_dirty__";
    private static final String VALUE_TRUE = "1";
    private static final String VALUE_FALSE = "0";

    private final Map<String, String> cache = new ConcurrentHashMap<>();

    private static final class SingletonHolder {
        private static final TabBarTipsStore INSTANCE = new TabBarTipsStore();

        private SingletonHolder() {
            // Throwing here stops the holder from being instantiated, even through reflection.
            throw new AssertionError("No LazyHolder instances for you!");
        }
    }

    public static TabBarTipsStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isDirty(final String pageName) {
        // A page with nothing stored is cached as "0", so later checks for it skip Hawk.
        if (!cache.containsKey(pageName)) {
            cache.put(pageName, readPersistedValue(pageName));
        }
        return VALUE_TRUE.equals(cache.get(pageName));
    }

    public void markDirty(final String pageName) {
        // Returns early only when the cache already holds "1"; a page not yet looked up is written
        // to Hawk anyway.
        if (VALUE_TRUE.equals(cache.get(pageName))) {
            return;
        }
        Hawk.put(buildKey(pageName), VALUE_TRUE);
        cache.put(pageName, VALUE_TRUE);
    }

    private String readPersistedValue(final String pageName) {
        final String value = Hawk.get(buildKey(pageName));
        return value == null ? VALUE_FALSE : value;
    }

    private static String buildKey(final String pageName) {
        return DIRTY_KEY_PREFIX + pageName;
    }
}
