/*
 * Immutable set of safe-mode settings built through the nested Builder. The constructor copies
 * every builder field, so later builder changes do not affect a config already built.
 */
package me.ele.safemode;

public class SafeModeConfig {

  private int maxCount;
  private int maxAge;
  private int maxSize;
  private int minCount;
  private int retryCount;
  private boolean enabled;
  private boolean debug;
  private int timeout;

  public SafeModeConfig(Builder builder) {
    this.maxCount = builder.maxCount;
    this.maxAge = builder.maxAge;
    this.maxSize = builder.maxSize;
    this.minCount = builder.minCount;
    this.retryCount = builder.retryCount;
    this.enabled = builder.enabled;
    this.debug = builder.debug;
    this.timeout = builder.timeout;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public int getMaxCount() {
    return maxCount;
  }

  public int getMaxAge() {
    return maxAge;
  }

  public int getMaxSize() {
    return maxSize;
  }

  public int getMinCount() {
    return minCount;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public int getTimeout() {
    return timeout;
  }

  public boolean isDebug() {
    return debug;
  }

  /**
   * Fluent builder: each setter returns the same Builder for chaining. Any value never set stays
   * at the Java default of 0 or false, so an untouched builder yields a disabled config with all
   * limits zero.
   */
  public static class Builder {

    private int maxCount;
    private int maxAge;
    private int maxSize;
    private int minCount;
    private int retryCount;
    private int timeout;
    private boolean enabled;
    private boolean debug;


    public Builder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public Builder setMaxCount(int maxCount) {
      this.maxCount = maxCount;
      return this;
    }

    public Builder setMaxAge(int maxAge) {
      this.maxAge = maxAge;
      return this;
    }

    public Builder setMaxSize(int maxSize) {
      this.maxSize = maxSize;
      return this;
    }

    public Builder setMinCount(int minCount) {
      this.minCount = minCount;
      return this;
    }

    public Builder setRetryCount(int retryCount) {
      this.retryCount = retryCount;
      return this;
    }

    public Builder setTimeout(int timeout) {
      this.timeout = timeout;
      return this;
    }

    public Builder setDebug(boolean debug) {
      this.debug = debug;
      return this;
    }

    /**
     * Each call makes a new SafeModeConfig from the builder's current values, so one builder can
     * produce several configs.
     */
    public SafeModeConfig build() {
      return new SafeModeConfig(this);
    }

  }
}
