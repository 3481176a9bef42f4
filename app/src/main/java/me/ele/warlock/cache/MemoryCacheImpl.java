/*
 * Exposes WarlockCache's group-and-key operations through SingletonCacheApi, forwarding each call
 * to an inherited helper and passing false wherever that helper takes a flag argument. Synchronous
 * methods catch any exception, print its stack trace and return normally, with get returning null
 * in that case. Callback-taking methods wrap the exception in a RuntimeException and pass it to
 * notifyFailure with the caller's callback. Only the flag value and the registered interface
 * differ from DiskCacheImpl.
 */
package me.ele.warlock.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Singleton;

import me.ele.o.registry.ModuleRegistration;
import me.ele.warlock.cache.api.CacheApi;
import me.ele.warlock.cache.api.SingletonCacheApi;
import me.ele.warlock.cache.callback.BooleanCallback;
import me.ele.warlock.cache.callback.ResultCallback;
import me.ele.warlock.cache.callback.ValueCallback2;

/**
 * The javax.inject Singleton scope asks the injector for a single shared instance, and the
 * registration type matches the interface this class implements.
 */
@Singleton
@ModuleRegistration(type = SingletonCacheApi.class)
public class MemoryCacheImpl extends WarlockCache implements SingletonCacheApi {

  @Override
  @SafeVarargs
  @Nullable
  public final <CACHE> CACHE get(@NonNull String group,
      @NonNull String key, @Nullable CacheApi.CacheSpec<CACHE>... extraCacheSpec) {
    try {
      return getCache(group, key, false, extraCacheSpec);
    } catch (Exception e) {
      e.printStackTrace();
      // A null result here covers both a missing value from getCache and an exception during the
      // lookup.
      return null;
    }
  }

  @Override
  @SafeVarargs
  public final <CACHE> void getAsync(@NonNull final String group, @NonNull final String key,
      @NonNull final ValueCallback2<CACHE> callback,
      @Nullable final CacheApi.CacheSpec<CACHE>... extraCacheSpec) {
    try {
      getCacheAsync(group, key, false, callback, extraCacheSpec);
    } catch (Exception e) {
      // Failure is reported through the callback, so getAsync itself returns normally even when
      // the helper throws.
      notifyFailure(callback, new RuntimeException(e));
    }
  }

  @Override
  @SafeVarargs
  public final <CACHE> void put(@NonNull String group,
      @NonNull String key, @NonNull CACHE value,
      @Nullable CacheApi.CacheSpec<CACHE>... extraCacheSpec) {
    try {
      putCache(group, key, value, false, extraCacheSpec);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  @SafeVarargs
  public final <CACHE> void putWithCallback(@NonNull String group,
      @NonNull String key,
      @NonNull CACHE value,
      @NonNull ResultCallback<CACHE> callback,
      @Nullable CacheApi.CacheSpec<CACHE>... extraCacheSpec) {
    try {
      putCacheAsync(group, key, value, false, callback, extraCacheSpec);
    } catch (Exception e) {
      // The original exception travels as the cause of the RuntimeException given to
      // notifyFailure.
      notifyFailure(callback, new RuntimeException(e));
    }
  }

  @Override
  public void remove(@NonNull String group, @NonNull String key) {
    try {
      removeKey(group, key, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void getAvfsCache(@NonNull String group) {
    try {
      // Removes all keys of the group; no flag is passed, so this matches DiskCacheImpl's call
      // exactly.
      removeAllKeys(group);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void contains(@NonNull String group, @NonNull String key, @NonNull BooleanCallback callback) {
    try {
      // Hands the caller's BooleanCallback to removeKeyAsync, so the callback gets that helper's
      // boolean outcome.
      removeKeyAsync(group, key, false, callback);
    } catch (Exception e) {
      notifyFailure(callback, new RuntimeException(e));
    }
  }

  @Override
  public void removeGroupAsync(@NonNull String group, @NonNull BooleanCallback callback) {
    try {
      // removeAllKeysAsync takes no flag, so group removal follows the same path as in
      // DiskCacheImpl.
      removeAllKeysAsync(group, callback);
    } catch (Exception e) {
      notifyFailure(callback, new RuntimeException(e));
    }
  }
}
