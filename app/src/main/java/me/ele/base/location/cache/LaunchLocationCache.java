/*
 * Maps the four kinds of launch location (raw, poi, address and order) to their own
 * SharedPreferences name, and reads or writes one snapshot under that name. Each call builds a
 * fresh SharedPrefsLocationCache, so this class holds no state. A read returns null when nothing
 * usable is stored.
 */
package me.ele.base.location.cache;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LaunchLocationCache {

  /**
   * Each key is a separate preferences file name, so the four snapshots never overwrite each
   * other.
   */
  private static final String RAW_KEY = "launch.location.cache.raw";
  private static final String POI_KEY = "launch.location.cache.poi";
  private static final String ADDRESS_KEY = "launch.location.cache.address";
  private static final String ORDER_KEY = "launch.location.cache.order";

  @Nullable
  public static LocationSnapshot readRaw(@NonNull Context context) {
    return new SharedPrefsLocationCache(context, RAW_KEY).get();
  }

  public static void writeRaw(@NonNull Context context, @NonNull LocationSnapshot snapshot) {
    new SharedPrefsLocationCache(context, RAW_KEY).put(snapshot);
  }

  @Nullable
  public static LocationSnapshot readPoi(@NonNull Context context) {
    return new SharedPrefsLocationCache(context, POI_KEY).get();
  }

  public static void writePoi(@NonNull Context context, @NonNull LocationSnapshot snapshot) {
    new SharedPrefsLocationCache(context, POI_KEY).put(snapshot);
  }

  @Nullable
  public static LocationSnapshot readAddress(@NonNull Context context) {
    return new SharedPrefsLocationCache(context, ADDRESS_KEY).get();
  }

  public static void writeAddress(@NonNull Context context, @NonNull LocationSnapshot snapshot) {
    new SharedPrefsLocationCache(context, ADDRESS_KEY).put(snapshot);
  }

  @Nullable
  public static LocationSnapshot readOrder(@NonNull Context context) {
    return new SharedPrefsLocationCache(context, ORDER_KEY).get();
  }

  public static void writeOrder(@NonNull Context context, @NonNull LocationSnapshot snapshot) {
    new SharedPrefsLocationCache(context, ORDER_KEY).put(snapshot);
  }

}
