/*
 * Holds an immutable set of cache options, chosen through the nested Builder: storage mode,
 * expiry, size limit, and encryption, compression, auto-clean and sync flags. Callers chain
 * Builder setters and then call build. build hands the builder to the private constructor, which
 * copies its values into a new instance. No setters exist on the built object.
 */
package me.ele.warlock.cache.config;

import androidx.annotation.NonNull;

@SuppressWarnings("WeakerAccess")
public class CacheConfig {

  /**
   * MODE_MEMORY is the default in both this class and Builder. These two ints are the only mode
   * values defined here.
   */
  public static final int MODE_MEMORY = 1;
  public static final int MODE_DISK = 2;

  @CacheMode
  private int mode = MODE_MEMORY;
  /**
   * Stays 0 when setExpireTime is never called. DefaultConfigs passes milliseconds, matching the
   * setter's parameter name.
   */
  private long expireTime;
  private long maxSize;
  private boolean encrypted = false;
  private boolean compressed = false;
  private boolean autoClean = true;
  private boolean forceSync = false;

  private CacheConfig() {
  }

  private CacheConfig(@NonNull Builder builder) {
    this.mode = builder.mode;
    this.expireTime = builder.expireTime;
    this.maxSize = builder.maxSize;
    this.encrypted = builder.encrypted;
    this.compressed = builder.compressed;
    this.autoClean = builder.autoClean;
  }

  /**
   * The annotation has no elements or meta-annotations, so it defaults to class-file retention and
   * limits nothing at compile time.
   */
  public @interface CacheMode {
  }

  public int getMode() {
    return mode;
  }

  public long getExpireTime() {
    return expireTime;
  }

  public long getMaxSize() {
    return maxSize;
  }

  public boolean isEncrypted() {
    return encrypted;
  }

  public boolean isCompressed() {
    return compressed;
  }

  public boolean isAutoClean() {
    return autoClean;
  }

  public boolean isForceSync() {
    return forceSync;
  }

  public static class Builder {
    @CacheMode
    private int mode = MODE_MEMORY;
    private long expireTime;
    private long maxSize;
    private boolean encrypted = false;
    private boolean compressed = false;
    private boolean autoClean = true;
    private boolean forceSync = false;

    public Builder setMode(@CacheMode int mode) {
      this.mode = mode;
      return this;
    }

    public Builder setExpireTime(long expireTimeMillis) {
      this.expireTime = expireTimeMillis;
      return this;
    }

    public Builder setMaxSize(long maxSize) {
      this.maxSize = maxSize;
      return this;
    }

    public Builder setEncrypted(boolean encrypted) {
      this.encrypted = encrypted;
      return this;
    }

    public Builder setCompressed(boolean compressed) {
      this.compressed = compressed;
      return this;
    }

    public Builder setAutoClean(boolean autoClean) {
      this.autoClean = autoClean;
      return this;
    }

    public Builder setForceSync(boolean forceSync) {
      this.forceSync = forceSync;
      return this;
    }

    /**
     * Each call returns a new instance, so one Builder can be reused. Values are copied as
     * primitives, so later setter calls leave configs that were already built unchanged.
     */
    public CacheConfig build() {
      return new CacheConfig(this);
    }
  }
}
