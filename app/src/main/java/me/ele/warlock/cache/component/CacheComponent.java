package me.ele.warlock.cache.component;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;
import me.ele.warlock.cache.api.CacheApi;

/**
 * Adds no members of its own; everything it exposes comes from CacheApi.
 */
@RegistryMarker
@Singleton
public interface CacheComponent extends CacheApi {
}
