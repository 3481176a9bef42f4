package me.ele.warlock.cache.component;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

/**
 * Adds no members of its own; everything it exposes comes from CacheComponentBase.
 */
@RegistryMarker
@Singleton
public interface CacheComponent extends CacheComponentBase {
}
