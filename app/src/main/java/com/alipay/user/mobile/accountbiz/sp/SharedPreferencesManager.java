/*
 * Keeps up to 30 AUSharedPreferences instances in an LRU cache keyed by file name and creates
 * missing ones under a class-wide lock. Every returned instance has init called on it first.
 */
package com.alipay.user.mobile.accountbiz.sp;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.LruCache;

/**
 * sharePreference的管理类
 */
public class SharedPreferencesManager {

	private static LruCache<String, AUSharedPreferences> preferencesCache = new LruCache<String, AUSharedPreferences>(
			30);

	public static AUSharedPreferences getInstance(Context context,
			String spName) {
		return getInstance(context, spName, Context.MODE_PRIVATE);
	}

	public static AUSharedPreferences getInstance(Context context,
			String spName, int mode) {
		// Callers rely on this null to detect an unusable context or file name.
		if (context == null || TextUtils.isEmpty(spName)) {
			return null;
		}
		AUSharedPreferences preferences = preferencesCache.get(spName);
		if (preferences == null) {
			synchronized (SharedPreferencesManager.class) {
				// The second lookup inside the lock keeps racing threads from creating two
				// instances for one name.
				preferences = preferencesCache.get(spName);
				if (preferences == null) {
					// The mode only matters on creation; later calls get the cached instance
					// whatever mode they pass.
					preferences = new AUSharedPreferences(context, spName, mode);
					preferencesCache.put(spName, preferences);
				}
			}

		}
		// init runs on cache hits as well as new instances.
		preferences.init();
		return preferences;
	}

}
