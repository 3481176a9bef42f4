package me.ele.base.location.cache;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds one location snapshot; get returns null when nothing usable is stored.
 */
public interface LocationCache {

  @Nullable LocationSnapshot get();

  void put(@NonNull LocationSnapshot snapshot);

  /** The raw location kept at the last launch; see {@link LaunchLocationCache}. */
  @Nullable
  static LocationSnapshot getRawLocation(@NonNull Context context) {
    return LaunchLocationCache.readRaw(context);
  }

  static void saveRawLocation(@NonNull Context context, @NonNull LocationSnapshot snapshot) {
    LaunchLocationCache.writeRaw(context, snapshot);
  }

  /** The poi location kept at the last launch; see {@link LaunchLocationCache}. */
  @Nullable
  static LocationSnapshot getPoiLocation(@NonNull Context context) {
    return LaunchLocationCache.readPoi(context);
  }

  static void savePoiLocation(@NonNull Context context, @NonNull LocationSnapshot snapshot) {
    LaunchLocationCache.writePoi(context, snapshot);
  }

  /** The address location kept at the last launch; see {@link LaunchLocationCache}. */
  @Nullable
  static LocationSnapshot getAddressLocation(@NonNull Context context) {
    return LaunchLocationCache.readAddress(context);
  }

  static void saveAddressLocation(@NonNull Context context, @NonNull LocationSnapshot snapshot) {
    LaunchLocationCache.writeAddress(context, snapshot);
  }

  /** The order location kept at the last launch; see {@link LaunchLocationCache}. */
  @Nullable
  static LocationSnapshot getOrderLocation(@NonNull Context context) {
    return LaunchLocationCache.readOrder(context);
  }

  static void saveOrderLocation(@NonNull Context context, @NonNull LocationSnapshot snapshot) {
    LaunchLocationCache.writeOrder(context, snapshot);
  }

}
