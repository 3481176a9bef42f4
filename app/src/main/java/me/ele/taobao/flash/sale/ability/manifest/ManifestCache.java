/*
 * Stores manifest strings per entry key in a SharedPreferences file chosen by a version argument
 * and the environment, and bounds each file with least-recently-used eviction. Each entry is three
 * preferences: the data, a last-access time and a download time. put writes all three and then
 * calls cleanup, which sorts entries by access time and drops the oldest past retainCount. get and
 * getMaxVersion refresh the access time, so reads keep entries from being evicted. Entry keys
 * double as version strings, which getMaxVersion compares to pick the newest one not above a
 * bound.
 */
package me.ele.taobao.flash.sale.ability.manifest;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.taobao.flash.sale.ability.prefs.FlashSalePrefs;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;

/**
 * Manifest cache backed by SharedPreferences.
 * 使用 SharedPreferences 存储,支持不同 SP 文件名隔离
 */
public class ManifestCache {

    private static transient /* synthetic */ IpChange $ipChange;

    private static final String LOG_TAG = "ETScheduleManifestCacheX";
    private static final String PREFS_NAME = "et_flash_sale_manifest_x2";
    /**
     * The prefixes share one key suffix, so an entry key k maps to data_k, time_k and
     * download_time_k in the same file.
     */
    private static final String DATA_KEY_PREFIX = "data_";
    private static final String TIME_KEY_PREFIX = "time_";
    private static final String DOWNLOAD_TIME_KEY_PREFIX = "download_time_";

    /**
     * Upper limit of entries kept per preferences file after each successful put; it is static, so
     * one setting applies to every file.
     */
    private static int retainCount = 3;

    public static void setRetainCount(int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141581")) {
            ipChange.ipc$dispatch("141581", new Object[]{count});
            return;
        }
        // Not validated: with 0, cleanup after a put removes every entry, including the one just
        // written; a new limit takes effect only at the next put.
        retainCount = count;
    }

    private static SharedPreferences getPrefs(@Nullable String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141551")) {
            return (SharedPreferences) ipChange.ipc$dispatch("141551", new Object[]{version});
        }
        return FlashSalePrefs.getPrefs(getPrefsName(version));
    }

    private static String getEnvName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141531")) {
            return (String) ipChange.ipc$dispatch("141531", new Object[0]);
        }
        // The env part keeps online and dev data in separate files, so one environment does not
        // read the other's entries.
        return TrackUtils.isEnabledByEnv() ? "online" : "dev";
    }

    private static String getPrefsName(@Nullable String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141500")) {
            return (String) ipChange.ipc$dispatch("141500", new Object[]{version});
        }
        // Example: version 3.1 in the online env gives et_flash_sale_manifest_x2_online_3.1; a
        // null version is concatenated as the text null, so all null callers share one file.
        return PREFS_NAME + "_" + getEnvName() + "_" + version;
    }

    public static boolean put(@Nullable String version, String key, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141565")) {
            return (Boolean) ipChange.ipc$dispatch("141565", new Object[]{version, key, data});
        }
        // Empty or null keys are refused before the file is opened, so put never writes an entry
        // with an empty key.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences prefs = getPrefs(version);
        if (prefs == null) {
            return false;
        }
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // Null data is stored as an empty string so contains still reports the entry; access
            // and download times both start at the current clock.
            editor.putString(DATA_KEY_PREFIX + key, data == null ? "" : data);
            editor.putLong(TIME_KEY_PREFIX + key, System.currentTimeMillis());
            editor.putLong(DOWNLOAD_TIME_KEY_PREFIX + key, System.currentTimeMillis());
            // commit writes synchronously and reports success; eviction runs only after a
            // successful write, so a failed put leaves the older entries untouched.
            boolean committed = editor.commit();
            if (committed) {
                cleanup(version);
            }
            return committed;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "Put failed: " + key, e);
            return false;
        }
    }

    public static String get(@Nullable String version, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141514")) {
            return (String) ipChange.ipc$dispatch("141514", new Object[]{version, key});
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SharedPreferences prefs = getPrefs(version);
        if (prefs == null) {
            return null;
        }
        try {
            // A missing entry returns null without writing anything; a hit rewrites the access
            // time, which moves this key to the back of the eviction order.
            String data = prefs.getString(DATA_KEY_PREFIX + key, null);
            if (data != null) {
                prefs.edit().putLong(TIME_KEY_PREFIX + key, System.currentTimeMillis()).commit();
            }
            return data;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "Get failed: " + key, e);
            return null;
        }
    }

    /**
     * Returns the greatest key, as ordered by TrackUtils.compareVersion, that is not above
     * leVersion; an empty leVersion means no bound. Example, if keys compare as dotted versions:
     * entries 1.0, 1.2 and 2.0 with leVersion 1.5 yield 1.2, and with leVersion 0.9 yield null.
     */
    public static String getMaxVersion(@Nullable String version, @Nullable String leVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141538")) {
            return (String) ipChange.ipc$dispatch("141538", new Object[]{version, leVersion});
        }
        SharedPreferences prefs = getPrefs(version);
        if (prefs == null) {
            return null;
        }
        try {
            List<String> versions = listVersions(version);
            if (versions.isEmpty()) {
                return null;
            }
            String maxVersion = null;
            for (String v : versions) {
                if (TextUtils.isEmpty(v)) {
                    continue;
                }
                try {
                    // Only keys greater than the bound are skipped, so a key equal to leVersion is
                    // still a candidate.
                    if (!TextUtils.isEmpty(leVersion) && TrackUtils.compareVersion(v, leVersion) > 0) {
                        continue;
                    }
                    if (maxVersion == null || TrackUtils.compareVersion(v, maxVersion) > 0) {
                        maxVersion = v;
                    }
                } catch (Throwable e) {
                    Logger2.error(LOG_TAG, "Version compare failed: " + v, e);
                }
            }
            if (!TextUtils.isEmpty(maxVersion)) {
                try {
                    // Choosing a version counts as an access and refreshes its time; if that write
                    // fails it is logged and the found version is still returned.
                    prefs.edit().putLong(TIME_KEY_PREFIX + maxVersion, System.currentTimeMillis()).commit();
                } catch (Exception e) {
                    Logger2.error(LOG_TAG, "Update access time failed: " + maxVersion, e);
                }
            }
            return maxVersion;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "Get max version LE failed: " + leVersion, e);
            return null;
        }
    }

    public static String getMaxVersionData(@Nullable String version, @Nullable String leVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141532")) {
            return (String) ipChange.ipc$dispatch("141532", new Object[]{version, leVersion});
        }
        // Reuses getMaxVersion, which already refreshed the chosen entry's access time, so the
        // data read below adds no second refresh.
        String maxVersion = getMaxVersion(version, leVersion);
        if (TextUtils.isEmpty(maxVersion)) {
            return null;
        }
        SharedPreferences prefs = getPrefs(version);
        if (prefs == null) {
            return null;
        }
        try {
            return prefs.getString(DATA_KEY_PREFIX + maxVersion, null);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "Get max data LE failed: " + leVersion, e);
            return null;
        }
    }

    public static boolean contains(@Nullable String version, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141554")) {
            return (Boolean) ipChange.ipc$dispatch("141554", new Object[]{version, key});
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences prefs = getPrefs(version);
        // Only checks the data preference and does not touch the access time, so it gives no
        // protection from eviction.
        return prefs != null && prefs.contains(DATA_KEY_PREFIX + key);
    }

    public static int getVersionCount(@Nullable String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141587")) {
            return (Integer) ipChange.ipc$dispatch("141587", new Object[]{version});
        }
        // Counts data entries only; the count can exceed retainCount until the next put triggers
        // cleanup.
        return listVersions(version).size();
    }

    public static boolean clear(@Nullable String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141511")) {
            return (Boolean) ipChange.ipc$dispatch("141511", new Object[]{version});
        }
        SharedPreferences prefs = getPrefs(version);
        if (prefs == null) {
            return false;
        }
        try {
            // Wipes every preference in this version's file, including all access and download
            // times.
            return prefs.edit().clear().commit();
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "Clear failed", e);
            return false;
        }
    }

    public static boolean remove(@Nullable String version, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141573")) {
            return (Boolean) ipChange.ipc$dispatch("141573", new Object[]{version, key});
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences prefs = getPrefs(version);
        if (prefs == null) {
            return false;
        }
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // All three preferences go in a single commit, so the entry is removed whole or not at
            // all.
            editor.remove(DATA_KEY_PREFIX + key);
            editor.remove(TIME_KEY_PREFIX + key);
            editor.remove(DOWNLOAD_TIME_KEY_PREFIX + key);
            return editor.commit();
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "Remove failed: " + key, e);
            return false;
        }
    }

    public static long getDownloadTime(@Nullable String version, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141527")) {
            return ((Long) ipChange.ipc$dispatch("141527", new Object[]{version, key})).longValue();
        }
        if (TextUtils.isEmpty(key)) {
            return 0L;
        }
        SharedPreferences prefs = getPrefs(version);
        if (prefs == null) {
            return 0L;
        }
        try {
            // Download time is set only by put, unlike the access time, so it records when the
            // data was last written; 0 means no entry or a failed read.
            return prefs.getLong(DOWNLOAD_TIME_KEY_PREFIX + key, 0L);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "Get download time failed: " + key, e);
            return 0L;
        }
    }

    /**
     * Derives entry keys from preference names: data_1.2 yields 1.2, while time and download keys
     * are ignored, as is a bare data_ with nothing after it.
     */
    private static List<String> listVersions(@Nullable String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141520")) {
            return (List) ipChange.ipc$dispatch("141520", new Object[]{version});
        }
        List<String> versions = new ArrayList<>();
        SharedPreferences prefs = getPrefs(version);
        if (prefs == null) {
            return versions;
        }
        try {
            for (String key : prefs.getAll().keySet()) {
                if (key.startsWith(DATA_KEY_PREFIX)) {
                    String v = key.substring(DATA_KEY_PREFIX.length());
                    if (!TextUtils.isEmpty(v)) {
                        versions.add(v);
                    }
                }
            }
        } catch (Exception e) {
            // A failure while scanning is logged and the keys gathered so far are returned, so
            // callers always get a list, never null.
            Logger2.error(LOG_TAG, "Get all versions failed", e);
        }
        return versions;
    }

    // Evicts the least recently accessed entries beyond retainCount.
    private static void cleanup(@Nullable String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141503")) {
            ipChange.ipc$dispatch("141503", new Object[]{version});
            return;
        }
        SharedPreferences prefs = getPrefs(version);
        if (prefs == null) {
            return;
        }
        try {
            List<String> versions = listVersions(version);
            // Nothing is written when the file holds retainCount entries or fewer.
            if (versions.size() <= retainCount) {
                return;
            }
            // Sorts oldest access first, and an entry lacking a time key counts as 0 and goes
            // first. Example: retainCount 3 and five entries with times 50, 10, 40, 30 and 20
            // remove those stamped 10 and 20.
            Collections.sort(versions, (v1, v2) -> compareByTime(prefs, v1, v2));
            SharedPreferences.Editor editor = prefs.edit();
            int removeCount = versions.size() - retainCount;
            for (int i = 0; i < removeCount; i++) {
                String v = versions.get(i);
                editor.remove(DATA_KEY_PREFIX + v);
                editor.remove(TIME_KEY_PREFIX + v);
                editor.remove(DOWNLOAD_TIME_KEY_PREFIX + v);
            }
            // All evictions go in one commit; its result is not checked, so put still returns true
            // if this commit fails.
            editor.commit();
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "Cleanup failed", e);
        }
    }

    private static int compareByTime(SharedPreferences prefs, String v1, String v2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141561")) {
            return ((Integer) ipChange.ipc$dispatch("141561", new Object[]{prefs, v1, v2})).intValue();
        }
        // Missing times read as 0 and so compare as the oldest; Long.compare gives the sign
        // without subtracting the two times.
        return Long.compare(
                prefs.getLong(TIME_KEY_PREFIX + v1, 0L),
                prefs.getLong(TIME_KEY_PREFIX + v2, 0L)
        );
    }
}
