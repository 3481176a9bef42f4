/*
 * Runs location requests so that calls made at the same time share one running task. locate reuses
 * the task held in the AtomicReference, or creates one through the static factory and starts it. A
 * new task first gets an internal callback, which caches a successful location and clears the
 * reference, and then the caller's listener. The returned handle detaches that listener and may
 * complete and finish the task. Timeout, mode, cache flag and params are instance state, read only
 * when a new task is created.
 */
package me.ele.location;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.location.util.LocationCache;
import me.ele.location.cache.LocationConfig;
import me.ele.location.listener.CompletionListener;
import me.ele.location.api.LocationCallback;
import me.ele.location.listener.LocationPriority;

/**
 * <p>
 * 获取用户地址的高级方法, 推荐大多数场景下使用.
 * <p>
 * 在内部实现上, 支持并发获取, 即并发的调用获取位置不会增加定位次数, 并且并发情况下会共享结果.
 */
public class LocationFetcher {
  /**
   * When params map this key to CHILD_VALUE, locate skips wrapping the caller's listener through
   * ListenerFactory.
   */
  public static final String THREAD_KEY = "x-thread";
  public static final String CHILD_VALUE = "child";

  @Deprecated
  public static final String CHILD_VALUE_LEGACY = "child";

  /**
   * Params key whose value, parsed as a long, overrides the configured cache time.
   */
  public static final String CACHE_TIME_KEY = "key_location_cache_time";
  /**
   * 当前进行中的定位任务
   */
  private AtomicReference<LocationTask> task = new AtomicReference<>();
  /**
   * 定位超时时间
   */
  private long timeout = LocationConfig.getInstance().getDefaultLocateTimeout();
  /**
   * 定位策略
   */
  private LocationPriority mode = LocationPriority.ACCURATE;
  /**
   * 是否开启缓存
   */
  private boolean cacheEnabled = true;

  private Map<String, String> params = new HashMap<>();

  /**
   * Static, so it is shared by every fetcher; setFactory affects only tasks created afterwards.
   */
  private static LocationTaskFactory factory = new LocatorFactory();

  public static void setFactory(LocationTaskFactory factory) {
    LocationFetcher.factory = factory;
  }

  public LocationFetcher() {
  }

  /**
   * @Deprecated Use LocationFetcher() to replace.
   */
  @Deprecated
  private LocationFetcher(LocationFetcherBuilder builder) {
    // Unlike updateMode, this copies a null mode from the builder as is.
    this.timeout = builder.timeout;
    this.mode = builder.mode;
    this.cacheEnabled = builder.cacheEnabled;
  }

  /**
   * 设置是否使用缓存. 默认开启.
   */
  public void setCacheEnabled(boolean enabled) {
    this.cacheEnabled = enabled;
  }

  public void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  /**
   * @Deprecated use updateMode
   */
  @Deprecated
  public void setMode(LocationPriority mode) {
    updateMode(mode);
  }

  public void updateMode(LocationPriority mode) {
    // A null mode is ignored, so the previous mode stays.
    if (mode != null) {
      this.mode = mode;
    }
  }

  public void setParams(Map<String, String> params) {
    // The map is replaced, not merged: a null or empty argument leaves it empty.
    this.params.clear();
    if (params != null && !params.isEmpty()) {
      this.params.putAll(params);
    }
  }

  public synchronized CompletionListener locate(LocationCallback listener, LocationPriority mode) {
    updateMode(mode);
    return locate(listener);
  }

  /**
   * These settings persist on the instance, so later locate(listener) calls reuse them.
   */
  public synchronized CompletionListener locate(LocationCallback listener, LocationPriority mode, boolean enableCache, Map<String, String> params) {
    updateMode(mode);
    setCacheEnabled(enableCache);
    setParams(params);
    return locate(listener);
  }

  /**
   * 获取当前定位结果.
   */
  public synchronized CompletionListener locate(LocationCallback listener) {
    // The reference can also be cleared by callbacks or handles outside this lock, and they use
    // compareAndSet.
    LocationTask currentTask = task.get();
    if (!isChildThread()) {
      listener = ListenerFactory.wrapCallback(listener);
    }
    if (currentTask == null) {
      long cacheTime = getCacheTime();
      currentTask = factory.create(timeout, mode, cacheEnabled, cacheTime);
      task.set(currentTask);
      // The internal callback clears the reference on success or error, so the next locate starts
      // a fresh task.
      currentTask.setCallback(createCallback(currentTask, task));
      currentTask.setCallback(listener);
      currentTask.start();
    } else {
      // Joins the running task, which keeps the timeout, mode and cache settings it was created
      // with.
      currentTask.setCallback(listener);
    }
    return createHandle(currentTask, task, listener);
  }

  /**
   * 判断当前是否在定位中. 如果没有启动定位或定位结果已返回则为 <code>false</code>.
   */
  public boolean isRunning() {
    // Turns false once a callback or handle clears the reference.
    return task.get() != null;
  }

  /**
   * 获取上一次定位结果.
   */
  public ELMLocation getLastLocation() {
    return LocationCache.getInstance().getLastLocation();
  }

  private boolean isChildThread() {
    return TextUtils.equals(CHILD_VALUE, params.get(THREAD_KEY));
  }

  private long getCacheTime() {
    // Example: if the config check passes and params hold "30", the result is 30; with no value,
    // cache_time from config is used (180 if absent). Otherwise it is 0. A non-numeric value
    // throws NumberFormatException.
    if (LocationConfig.getInstance().isConfigEqual("cache_enable", "1", "1")) {
      String cacheTime = params.get(CACHE_TIME_KEY);
      if (!TextUtils.isEmpty(cacheTime)) {
        return Long.parseLong(cacheTime);
      }
      return LocationConfig.getInstance().getConfigInt("cache_time", 180);
    }
    return 0L;
  }

  /**
   * 监听定位结果.
   */
  private LocationCallback createCallback(final LocationTask locator,
                                           final AtomicReference<LocationTask> taskRef) {
    return new LocationCallback() {
      @Override
      public void onLocation(ELMLocation location) {
        LocationCache.getInstance().setLocation(location);
        clearTask();
      }

      @Override
      public void onError(LocationError error) {
        clearTask();
      }

      private void clearTask() {
        // compareAndSet clears the reference only if it still holds this task, so a newer task is
        // left in place.
        taskRef.compareAndSet(locator, null);
      }
    };
  }

  /**
   * 创建最终给到用户的句柄, 移除监听
   */
  private static CompletionListener createHandle(final LocationTask locator,
                                                 final AtomicReference<LocationTask> taskRef,
                                                 final LocationCallback listener) {
    return new CompletionListener() {
      @Override
      public void onComplete() {
        // Finishes only when deliver returns at most 1 and this handle either cleared the
        // reference or finds it already null. If the reference holds a different task, neither
        // holds.
        if (locator.deliver(listener) <= 1 && (taskRef.compareAndSet(locator, null) || taskRef.get() == null)) {
          locator.onComplete();
          locator.finish();
        }
      }
    };
  }

  /**
   * return builder to create {@link LocationFetcher} with default value.
   *
   * @Deprecated Use LocationFetcher() to replace.
   */
  @Deprecated
  public static class LocationFetcherBuilder {
    /**
     * Defaults match the fetcher's own field defaults.
     */
    long timeout = LocationConfig.getInstance().getDefaultLocateTimeout();
    boolean cacheEnabled = true;
    LocationPriority mode = LocationPriority.ACCURATE;

    @Deprecated
    public LocationFetcherBuilder withTimeout(long timeout) {
      this.timeout = timeout;
      return this;
    }

    @Deprecated
    public LocationFetcherBuilder withCacheEnabled(boolean enabled) {
      this.cacheEnabled = enabled;
      return this;
    }

    /**
     * set priority policy.
     */
    @Deprecated
    public LocationFetcherBuilder withMode(LocationPriority mode) {
      this.mode = mode;
      return this;
    }

    @Deprecated
    public LocationFetcher build() {
      return new LocationFetcher(this);
    }
  }
}
