/*
 * Persists one location snapshot as three long entries in a named SharedPreferences file and reads
 * it back, treating a zero value in any entry as no snapshot. Latitude and longitude are stored as
 * their IEEE-754 bit patterns through doubleToLongBits, and load reverses this with
 * longBitsToDouble, so the values round-trip exactly.
 */
package me.ele.base.location.cache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class SharedPrefsLocationStore implements LocationStore {
    private static transient IpChange $ipChange;

    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_TIMESTAMP = "timestamp";
    @NonNull
    private Context context;
    @NonNull
    private String prefsName;

    public SharedPrefsLocationStore(@NonNull Context context, @NonNull String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    @Override
    @Nullable
    public LocationSnapshot load() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59189")) {
            return (LocationSnapshot) ipChange.ipc$dispatch("59189", new Object[]{this});
        }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = this.context.getSharedPreferences(this.prefsName, 0);
        // A missing key reads as 0, so a store that was never written returns null here.
        long timestamp = sp.getLong(KEY_TIMESTAMP, 0);
        if (0 == timestamp) {
            return null;
        }
        double latitude = Double.longBitsToDouble(sp.getLong(KEY_LATITUDE, 0));
        // A coordinate of exactly 0.0 (or -0.0, which compares equal) is treated the same as a
        // missing one and yields null.
        if (0.0d == latitude) {
            return null;
        }
        double longitude = Double.longBitsToDouble(sp.getLong(KEY_LONGITUDE, 0));
        if (0.0d == longitude) {
            return null;
        }
        return new LocationSnapshot(timestamp, latitude, longitude);
    }

    @Override
    public void save(@Nullable LocationSnapshot location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59205")) {
            ipChange.ipc$dispatch("59205", new Object[]{this, location});
            return;
        }
        // A null location is ignored, leaving any stored snapshot unchanged.
        if (location == null) {
            return;
        }
        SharedPreferences.Editor editor = this.context.getSharedPreferences(this.prefsName, 0).edit();
        if (editor == null) {
            return;
        }
        editor.putLong(KEY_TIMESTAMP, location.timestamp);
        editor.putLong(KEY_LATITUDE, Double.doubleToLongBits(location.latitude));
        editor.putLong(KEY_LONGITUDE, Double.doubleToLongBits(location.longitude));
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // later load in this process already sees the new values.
        editor.apply();
    }
}
