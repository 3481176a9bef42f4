/*
 * A distinct CacheApi type with no added members, annotated Singleton and TypeMarker.
 */
package me.ele.warlock.cache.api;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface ComponentCacheApi extends CacheApi {
}
