package com.lorradex.adcache;

/**
 * The cache entry a swiper's settings hold (SwiperSettings.settings). Its callers only store and
 * hand it back, so it has no members yet.
 */
public class CacheEntry {
}
