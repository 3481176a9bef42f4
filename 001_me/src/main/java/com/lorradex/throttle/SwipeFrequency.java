/*
 * Counts hits per key per calendar day and answers whether a key has reached a daily limit taken
 * from RemoteSettings. Counts are cached in countsByKey for the day held in currentDate and
 * persisted in the "fsswiper_freq" store as a JSON object per key that maps a yyyyMMdd date to a
 * count. Both the check path (isOverLimit) and the write path (recordHit) first call
 * resetIfDateChanged, so the first call on a new day empties the cache. A cache miss reloads the
 * count from the store. An entry written on an earlier day reads back as 0 because its date key no
 * longer matches.
 */
package com.lorradex.throttle;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.global.AppGlobals;
import com.lorradex.kv.KeyValueStore;
import com.lorradex.meta.VersionInfo;
import com.lorradex.settings.RemoteSettings;
import com.lorradex.storage.StoreFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

@VersionInfo(value = {
        0,
        1,
        1392,
        218
})
public class SwipeFrequency {
    private static transient IpChange $ipChange;
    // Holds counts for currentDate only; a count is added on first lookup or hit, and the map is
    // cleared whenever the date changes.
    public static final Map<String, Integer> countsByKey = new ConcurrentHashMap<>();
    // Volatile so the unlocked fast check in resetIfDateChanged sees a date set by another thread.
    public static volatile String currentDate = null;
    private static final String FREQ_STORE_NAME = "fsswiper_freq";

    public static boolean isOverLimit(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201668")) {
            return ((Boolean) change.ipc$dispatch("201668", new Object[]{key})).booleanValue();
        }
        // An empty or null key is never limited. Example: with a daily limit of 3 and a stored
        // value of 2 for today, 2 >= 3 is false; after one more recordHit the count is 3 and the
        // next check returns true.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            int dailyLimit = RemoteSettings.getInstance().getDailyLimit();
            // A limit of zero or less turns the check off, and any exception also answers false,
            // so a failure never blocks a key.
            if (dailyLimit <= 0) {
                return false;
            }
            return getTodayCount(key) >= dailyLimit;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void recordHit(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201623")) {
            change.ipc$dispatch("201623", new Object[]{key});
        } else {
            saveHit(key);
        }
    }

    private static int getTodayCount(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201653")) {
            return ((Integer) change.ipc$dispatch("201653", new Object[]{key})).intValue();
        }
        String today = formatToday();
        if (today == null) {
            return 0;
        }
        // The reset must run before the cache read; otherwise yesterday's cached count would be
        // returned on a new day.
        resetIfDateChanged(today);
        Integer count = countsByKey.get(key);
        if (count != null) {
            return count.intValue();
        }
        int loaded = loadCount(key, today);
        // The loaded value is cached even when it is 0, so later calls skip the store until the
        // date changes.
        countsByKey.put(key, Integer.valueOf(loaded));
        return loaded;
    }

    private static void resetIfDateChanged(String date) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201612")) {
            change.ipc$dispatch("201612", new Object[]{date});
            return;
        }
        // The lock is taken only when the date differs; the check is repeated inside the lock so
        // that only one thread clears the map.
        if (date.equals(currentDate)) {
            return;
        }
        synchronized (SwipeFrequency.class) {
            if (!date.equals(currentDate)) {
                countsByKey.clear();
                currentDate = date;
            }
        }
    }

    private static int loadCount(String key, String date) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201682")) {
            return ((Integer) change.ipc$dispatch("201682", new Object[]{key, date})).intValue();
        }
        try {
            String stored = StoreFactory.open(AppGlobals.getContext(), FREQ_STORE_NAME).getString(key, "");
            if (TextUtils.isEmpty(stored)) {
                return 0;
            }
            // optInt returns 0 when the stored JSON has no entry for this date, which is the case
            // for any count saved on an earlier day. Unparsable content also gives 0.
            return new JSONObject(stored).optInt(date, 0);
        } catch (Exception ignored) {
            return 0;
        }
    }

    private static void saveHit(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201642")) {
            change.ipc$dispatch("201642", new Object[]{key});
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String today = formatToday();
        if (today == null) {
            return;
        }
        resetIfDateChanged(today);
        // The cache is updated before the store write, and a failed write is ignored, so memory
        // can stay one count ahead of storage until the date changes.
        Integer count = countsByKey.get(key);
        if (count == null) {
            count = Integer.valueOf(loadCount(key, today));
        }
        int newCount = count.intValue() + 1;
        countsByKey.put(key, Integer.valueOf(newCount));
        KeyValueStore store = StoreFactory.open(AppGlobals.getContext(), FREQ_STORE_NAME);
        try {
            // Only today's count is kept for each key.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(today, newCount);
            store.putString(key, jsonObject.toString());
        } catch (Exception ignored) {
        }
    }

    @SuppressLint({"SimpleDateFormat"})
    private static String formatToday() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201696")) {
            return (String) change.ipc$dispatch("201696", new Object[0]);
        }
        try {
            // Locale.US keeps the digits ASCII. The format uses the default time zone, so the day
            // boundary is local midnight.
            return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis()));
        } catch (Exception ignored) {
            return null;
        }
    }
}
