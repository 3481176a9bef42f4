/*
 * Singleton-scoped marker interface for the primary cache, inheriting every CacheService
 * operation.
 */
package me.ele.warlock.cache.api;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@Singleton
@ModuleMarker
public interface PrimaryCacheService extends CacheService {
}
