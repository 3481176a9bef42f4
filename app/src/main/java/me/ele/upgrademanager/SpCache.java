/*
 * Stores upgrade-related values (version, build number, latitude and longitude) in a
 * SharedPreferences file named after the app package. Strings default to empty and coordinates
 * default to 0.0. Every write uses apply(), which commits asynchronously but updates the in-memory
 * map at once, so a read right after a write sees the new value.
 */
package me.ele.upgrademanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpCache {
    public static transient volatile /* synthetic */ IpChange $ipChange;
    /**
     * The getters and setters below use string literals, not these constants, so renaming a
     * constant alone does not change what is stored.
     */
    private static final String KEY_BUILD_NO = "build_no";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_VERSION = "version";
    private static final String SP_SUFFIX = "_upgrade_sp_cache";
    private SharedPreferences prefs;

    static {
        ReportUtil.addClassCallTime(-169114513);
    }

    public SpCache(Context context) {
        // For a package "a.b" the file is "a.b_upgrade_sp_cache"; mode 0 is MODE_PRIVATE.
        this.prefs = context.getSharedPreferences(context.getPackageName() + SP_SUFFIX, 0);
    }

    public String getVersion() {
        if ($ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this});
        }
        // Returns an empty string when no version has been saved.
        return this.prefs.getString("version", "");
    }

    public void setVersion(String version) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, version});
        } else {
            this.prefs.edit().putString("version", version).apply();
        }
    }

    public String getBuildNo() {
        if ($ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this});
        }
        return this.prefs.getString("build_no", "");
    }

    public void setBuildNo(String buildNo) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b.(Ljava/lang/String;)V", new Object[]{this, buildNo});
        } else {
            this.prefs.edit().putString("build_no", buildNo).apply();
        }
    }

    public void setLongitude(double longitude) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(D)V", new Object[]{this, new Double(longitude)});
        } else {
            // SharedPreferences has no double type, so the raw 64-bit pattern is stored as a long.
            // getLongitude reverses this bit for bit.
            this.prefs.edit().putLong("longitude", Double.doubleToRawLongBits(longitude)).apply();
        }
    }

    public double getLongitude() {
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("c.()D", new Object[]{this})).doubleValue();
        }
        // The default long 0 decodes to 0.0, so an unset coordinate reads the same as a stored
        // 0.0.
        return Double.longBitsToDouble(this.prefs.getLong("longitude", 0));
    }

    public void setLatitude(double latitude) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b.(D)V", new Object[]{this, new Double(latitude)});
        } else {
            // Uses the same raw-bits encoding as the longitude.
            this.prefs.edit().putLong("latitude", Double.doubleToRawLongBits(latitude)).apply();
        }
    }

    public double getLatitude() {
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("d.()D", new Object[]{this})).doubleValue();
        }
        return Double.longBitsToDouble(this.prefs.getLong("latitude", 0));
    }
}
