/*
 * Exposes WarlockCache's group-and-key operations through ComponentCacheApi by forwarding each
 * call to an inherited helper, passing true wherever that helper takes a flag argument.
 * Synchronous calls catch any exception, print its stack trace and return normally, so get yields
 * null when the lookup throws. Callback-taking calls instead wrap the exception in a
 * RuntimeException and pass it to notifyFailure together with the caller's callback. Apart from
 * that flag and the registered interface, the class mirrors MemoryCacheImpl method for method.
 */
package me.ele.warlock.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Singleton;

import me.ele.o.registry.ModuleRegistration;
import me.ele.warlock.cache.api.CacheApi;
import me.ele.warlock.cache.api.ComponentCacheApi;
import me.ele.warlock.cache.callback.BooleanCallback;
import me.ele.warlock.cache.callback.ResultCallback;
import me.ele.warlock.cache.callback.ValueCallback2;

@Singleton
@ModuleRegistration(type = ComponentCacheApi.class)
public class DiskCacheImpl extends WarlockCache implements ComponentCacheApi {

  @Override
  @SafeVarargs
  @Nullable
  public final <CACHE> CACHE get(@NonNull String group, @NonNull String key,
      @Nullable CacheApi.CacheSpec<CACHE>... extraCacheSpec) {
    try {
      return getCache(group, key, true, extraCacheSpec);
    } catch (Exception e) {
      e.printStackTrace();
      // Callers cannot tell a lookup that threw from a null result returned by getCache.
      return null;
    }
  }

  @Override
  @SafeVarargs
  public final <CACHE> void getAsync(@NonNull final String group, @NonNull final String key,
      @NonNull final ValueCallback2<CACHE> callback,
      @Nullable final CacheApi.CacheSpec<CACHE>... extraCacheSpec) {
    try {
      getCacheAsync(group, key, true, callback, extraCacheSpec);
    } catch (Exception e) {
      // The exception goes to the callback instead of propagating out of getAsync, so callers
      // handle failure in one place.
      notifyFailure(callback, new RuntimeException(e));
    }
  }

  @Override
  @SafeVarargs
  public final <CACHE> void put(@NonNull String group, @NonNull String key,
      @NonNull CACHE value,
      @Nullable CacheApi.CacheSpec<CACHE>... extraCacheSpec) {
    try {
      putCache(group, key, value, true, extraCacheSpec);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  @SafeVarargs
  public final <CACHE> void putWithCallback(@NonNull String group, @NonNull String key,
      @NonNull CACHE value,
      @NonNull ResultCallback<CACHE> callback,
      @Nullable CacheApi.CacheSpec<CACHE>... extraCacheSpec) {
    try {
      putCacheAsync(group, key, value, true, callback, extraCacheSpec);
    } catch (Exception e) {
      // Wrapping in RuntimeException lets a checked exception be handed on as the cause.
      notifyFailure(callback, new RuntimeException(e));
    }
  }

  @Override
  public void remove(@NonNull String group, @NonNull String key) {
    try {
      removeKey(group, key, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void getAvfsCache(@NonNull String group) {
    try {
      // Clears every key in the group; removeAllKeys takes no flag, so this reaches exactly the
      // same helper call as MemoryCacheImpl's version.
      removeAllKeys(group);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void contains(@NonNull String group, @NonNull String key, @NonNull BooleanCallback callback) {
    try {
      // Forwards to removeKeyAsync with the caller's BooleanCallback, so the callback receives
      // whatever boolean that helper reports.
      removeKeyAsync(group, key, true, callback);
    } catch (Exception e) {
      notifyFailure(callback, new RuntimeException(e));
    }
  }

  @Override
  public void removeGroupAsync(@NonNull String group, @NonNull BooleanCallback callback) {
    try {
      // Like removeAllKeys, this helper takes no flag, so the group is handled the same way from
      // either implementation.
      removeAllKeysAsync(group, callback);
    } catch (Exception e) {
      notifyFailure(callback, new RuntimeException(e));
    }
  }
}
