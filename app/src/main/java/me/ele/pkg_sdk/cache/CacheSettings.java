package me.ele.pkg_sdk.cache;

/**
 * Cached packages are addressed either by a string key or by a package URI.
 */
public interface CacheSettings {

    boolean isEnabled();

    boolean isCached(String pkgUri);

    String getVersion();

    boolean hasEntry(String key);

    String getBaseUrl();

    boolean isUpToDate(String key);

    String getCacheDir();

    boolean deleteEntry(String key);

    String resolvePath(String key);

}
