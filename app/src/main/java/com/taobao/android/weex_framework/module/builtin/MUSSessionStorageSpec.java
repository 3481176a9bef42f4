/*
 * Keeps string key-value pairs per Activity for the current session. The spec methods turn a
 * module's UI context into an Activity and pass it to a per-Activity holder. Each holder is
 * created on first use and lasts only while its Activity stays reachable.
 */
package com.taobao.android.weex_framework.module.builtin;

import android.app.Activity;

import com.taobao.android.weex_framework.module.MUSModule;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class MUSSessionStorageSpec {
  private static final String LOG_TAG = "MUSAppMonitor";

  static void setItem(MUSModule module, String key, String value) {
    // The cast needs the instance's UI context to be an Activity, or a ClassCastException is
    // thrown.
    StorageHolder.setItem((Activity) module.getInstance().getUIContext(), key, value);
  }

  static void removeItem(MUSModule module, String key) {
    StorageHolder.removeItem((Activity) module.getInstance().getUIContext(), key);
  }

  static String getItem(MUSModule module, String key) {
    // ConcurrentHashMap rejects null keys, so a null key returns null here instead of throwing.
    if (key == null) {
      return null;
    }
    return StorageHolder.getItem((Activity) module.getInstance().getUIContext(), key);
  }

  public static class StorageHolder {
    // One storage per Activity; weak keys let it go away with the Activity.
    private static final WeakHashMap<Activity, StorageHolder> sMap = new WeakHashMap<>();

    private final Map<String, String> mStorage = new ConcurrentHashMap<String, String>();

    /**
     * Synchronized because WeakHashMap is not thread-safe, and it stops two threads from creating
     * separate holders for one Activity.
     */
    private static synchronized StorageHolder get(Activity activity) {
      StorageHolder holder = sMap.get(activity);
      if (holder == null) {
        holder = new StorageHolder();
        sMap.put(activity, holder);
      }
      return holder;
    }

    public static String getItem(Activity activity, String key) {
      return get(activity).mStorage.get(key);
    }

    public static void setItem(Activity activity, String key, String value) {
      Map<String, String> storage = get(activity).mStorage;
      // A null value deletes the key, since ConcurrentHashMap cannot store null values.
      if (value == null) {
        storage.remove(key);
      } else {
        storage.put(key, value);
      }
    }

    public static void removeItem(Activity activity, String key) {
      StorageHolder holder = get(activity);
      holder.mStorage.remove(key);
    }
  }
}
