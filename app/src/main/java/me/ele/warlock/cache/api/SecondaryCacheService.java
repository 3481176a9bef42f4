/*
 * Singleton-scoped marker interface for the secondary cache, inheriting every CacheService
 * operation.
 */
package me.ele.warlock.cache.api;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@Singleton
@ModuleMarker
public interface SecondaryCacheService extends CacheService {
}
