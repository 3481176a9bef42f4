/*
 * Stores one location snapshot as three long entries in a SharedPreferences file named by spName.
 * Doubles are saved as their raw bit pattern and converted back on read.
 */
package me.ele.base.location.cache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SharedPrefsLocationCache implements LocationCache {

  private static final String KEY_TIMESTAMP = "timestamp";
  private static final String KEY_LATITUDE = "latitude";
  private static final String KEY_LONGITUDE = "longitude";

  @NonNull
  private Context context;
  @NonNull
  private String spName;

  public SharedPrefsLocationCache(@NonNull Context context, @NonNull String spName) {
    this.context = context;
    this.spName = spName;
  }

  @Override
  @Nullable
  public LocationSnapshot get() {
    SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    long timestamp = sp.getLong(KEY_TIMESTAMP, 0);
    // A zero in any field counts as absent, so get returns nothing until all three fields are
    // stored. A point lying exactly on latitude 0 or longitude 0 also reads back as null.
    if (0 == timestamp) return null;
    double latitude = Double.longBitsToDouble(sp.getLong(KEY_LATITUDE, 0));
    if (0 == latitude) return null;
    double longitude = Double.longBitsToDouble(sp.getLong(KEY_LONGITUDE, 0));
    if (0 == longitude) return null;
    return new LocationSnapshot(timestamp, latitude, longitude);
  }

  @Override
  public void put(@Nullable LocationSnapshot snapshot) {
    // A null snapshot leaves the stored one unchanged.
    if (null == snapshot) return;
    SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
    if (null == editor) return;
    editor.putLong(KEY_TIMESTAMP, snapshot.timestamp);
    editor.putLong(KEY_LATITUDE, Double.doubleToLongBits(snapshot.latitude));
    editor.putLong(KEY_LONGITUDE, Double.doubleToLongBits(snapshot.longitude));
    // apply commits the values to memory at once and writes them to disk in the background.
    editor.apply();
  }

}
