/*
 * Provides three shared preset configs that all use memory mode, a ten-day expiry, a max size of
 * 10240 and auto-clean, and differ only in their encryption and compression flags.
 */
package me.ele.warlock.cache.config;

public class DefaultConfigs {

  /**
   * 10L * 24 * 60 * 60 * 1000 = 864,000,000 ms, which is ten days. The long literal keeps the
   * multiplication in long arithmetic.
   */
  public static final CacheConfig DEFAULT_CONFIG =
      new CacheConfig.Builder()
          .setMode(CacheConfig.MODE_MEMORY)
          .setExpireTime(10L * 24 * 60 * 60 * 1000)
          .setMaxSize(10 * 1024)
          .setCompressed(false)
          .setEncrypted(false)
          .setAutoClean(true)
          .build();

  public static final CacheConfig ENCRYPTED_CONFIG =
      new CacheConfig.Builder()
          .setMode(CacheConfig.MODE_MEMORY)
          .setExpireTime(10L * 24 * 60 * 60 * 1000)
          .setMaxSize(10 * 1024)
          .setCompressed(false)
          .setEncrypted(true)
          .setAutoClean(true)
          .build();

  /**
   * forceSync is never set on any preset, so each one keeps the builder default of false.
   */
  public static final CacheConfig COMPRESSED_CONFIG =
      new CacheConfig.Builder()
          .setMode(CacheConfig.MODE_MEMORY)
          .setExpireTime(10L * 24 * 60 * 60 * 1000)
          .setMaxSize(10 * 1024)
          .setCompressed(true)
          .setEncrypted(false)
          .setAutoClean(true)
          .build();
}
