/*
 * Thin wrapper that owns one LocationCacheManager and forwards saves, loads and cleanup to it.
 * init must run first, because save and load use the manager without a null check, while clear
 * does nothing until init has created it.
 */
package me.ele.taobao.flash.sale.unfeeling;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LocationCacheFacade {
    private static transient IpChange $ipChange;
    private LocationCacheManager cacheManager;

    public void init(@NonNull Context context) {
        IpChange $ipChange = LocationCacheFacade.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141643")) {
            $ipChange.ipc$dispatch("141643", new Object[]{this, context});
        } else {
            // Each call replaces any previous manager with a new one built from the given context.
            cacheManager = new LocationCacheManager(context);
        }
    }

    public void save(String userId, double latitude, double longitude, String jsonData) {
        IpChange $ipChange = LocationCacheFacade.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141650")) {
            $ipChange.ipc$dispatch("141650", new Object[]{this, userId, Double.valueOf(latitude), Double.valueOf(longitude), jsonData});
        } else {
            // Throws NullPointerException if init has not been called.
            cacheManager.put(userId, latitude, longitude, jsonData);
        }
    }

    public String load(String userId, double latitude, double longitude) {
        IpChange $ipChange = LocationCacheFacade.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141630")) {
            return (String) $ipChange.ipc$dispatch("141630", new Object[]{this, userId, Double.valueOf(latitude), Double.valueOf(longitude)});
        }
        // Returns whatever the manager holds for this user and point, or null on a miss.
        String cachedData = cacheManager.get(userId, latitude, longitude);
        if (cachedData != null) {
            return cachedData;
        }
        return null;
    }

    public void clear() {
        IpChange $ipChange = LocationCacheFacade.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "141623")) {
            $ipChange.ipc$dispatch("141623", new Object[]{this});
        } else if (cacheManager != null) {
            cacheManager.removeExpired();
        }
    }
}
