package me.ele.warlock.cache.provider;

/**
 * Gives the cache the user's current city and area, which partition the keys of location-bound
 * entries: the city id is the key's namespace and the area name its variant.
 */
public interface CacheAppInfoProvider {
    String getAreaName();

    String getCityId();

    default String getNamespace() {
        return getCityId();
    }

    default String getVariant() {
        return getAreaName();
    }
}
