/*
 * A second empty CacheApi subtype with the same Singleton and TypeMarker annotations.
 */
package me.ele.warlock.cache.api;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface SingletonCacheApi extends CacheApi {
}
