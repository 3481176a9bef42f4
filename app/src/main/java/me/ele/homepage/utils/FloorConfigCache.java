/*
 * Stores the second floor url and spm in the floor_container_cache SharedPreferences file and
 * reads them back as an immutable ConfigSnapshot. write builds the snapshot through create, which
 * replaces null with an empty string and stamps CURRENT_VERSION and the current time, then stores
 * all five fields in one editor. read rebuilds the snapshot through fromStored, where the presence
 * of writeTs decides whether anything is cached. write and clear4 report each outcome through
 * track, and every public method catches any throwable.
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import me.ele.base.BaseApplication;

/**
 * second_floor_config 缓存读写（SharedPreferences）。
 */
public final class FloorConfigCache {
    static final String PREFS_NAME = "floor_container_cache";
    static final String KEY_THEMIS_URL = "floor_themis_url";
    static final String KEY_THEMIS_SPM = "floor_themis_spm";
    static final String KEY_VERSION = "version";
    static final String KEY_WRITE_TS = "writeTs";
    static final String KEY_AUTHORITATIVE = "authoritative";
    // Version written with every snapshot.
    static final int CURRENT_VERSION = 2;

    private static final String LOG_TAG = "FloorConfigCache";

    /**
     * 缓存快照：一次完整读取或写入的结果。
     */
    public static final class ConfigSnapshot {
        private final String url;
        private final String spm;
        private final int version;
        private final long writeTs;
        // 是否为权威值；从 orange 同步写入时固定为 true
        private final boolean authoritative;

        ConfigSnapshot(String url, String spm, int version, long writeTs,
                boolean authoritative) {
            this.url = url;
            this.spm = spm;
            this.version = version;
            this.writeTs = writeTs;
            this.authoritative = authoritative;
        }

        public String getUrl() {
            return url;
        }

        public String getSpm() {
            return spm;
        }

        public int getVersion() {
            return version;
        }

        public long getWriteTs() {
            return writeTs;
        }

        public boolean isAuthoritative() {
            return authoritative;
        }
    }

    private FloorConfigCache() {
    }

    @Nullable
    public static ConfigSnapshot read() {
        try {
            SharedPreferences prefs = prefs();
            // The presence of writeTs is what marks an entry as existing. The other defaults come
            // into play only if writeTs exists while some other key is missing.
            return fromStored(
                    prefs.contains(KEY_WRITE_TS),
                    prefs.getString(KEY_THEMIS_URL, ""),
                    prefs.getString(KEY_THEMIS_SPM, ""),
                    prefs.getInt(KEY_VERSION, 0),
                    prefs.getLong(KEY_WRITE_TS, 0L),
                    prefs.getBoolean(KEY_AUTHORITATIVE, false));
        } catch (Throwable t) {
            // Returning null on failure makes FloorConfig.isCacheOutdated treat the cache as
            // outdated, so the next sync rewrites it.
            Log.e(LOG_TAG, t, "FloorConfigCache.read failed");
            return null;
        }
    }

    /**
     * 写缓存快照，并上报写入结果。
     */
    public static void write(String url, String spm, boolean authoritative) {
        try {
            final ConfigSnapshot snapshot = create(url, spm, System.currentTimeMillis(),
                    authoritative);
            // apply updates the in-memory preferences at once and writes the file in the
            // background. The OK report that follows therefore means the edit was queued, not that
            // it reached disk.
            prefs().edit()
                    .putString(KEY_THEMIS_URL, snapshot.getUrl())
                    .putString(KEY_THEMIS_SPM, snapshot.getSpm())
                    .putInt(KEY_VERSION, snapshot.getVersion())
                    .putLong(KEY_WRITE_TS, snapshot.getWriteTs())
                    .putBoolean(KEY_AUTHORITATIVE, snapshot.isAuthoritative())
                    .apply();
            track(true, "OK");
        } catch (Throwable t) {
            Log.e(LOG_TAG, t, "FloorConfigCache.write failed, url=%s", url);
            track(false, t.getClass().getSimpleName());
        }
    }

    /**
     * 清缓存，成功与失败都上报。
     */
    public static void clear4() {
        try {
            // This removes every key in the file, including writeTs, so read returns null
            // afterwards.
            prefs().edit().clear().apply();
            track(true, "OK");
        } catch (Throwable t) {
            Log.e(LOG_TAG, t, "FloorConfigCache.clear failed");
            track(false, t.getClass().getSimpleName());
        }
    }

    /**
     * 上报缓存落盘结果；上报本身的异常被吞掉，只打日志。
     */
    private static void track(boolean success, String errorCode) {
        // Any exception from the report is logged here and not rethrown, so the catch blocks in
        // write and clear4 cannot see a second failure from their own track call.
        try {
            HomePageTracker.reportCache(success, false, errorCode);
        } catch (Throwable t) {
            Log.e(LOG_TAG, t,
                    "FloorConfigCache track failed, success=%s, code=%s",
                    success, errorCode);
        }
    }

    private static SharedPreferences prefs() {
        return BaseApplication.get()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 根据原始 SP 值构造快照。
     *
     * @return 若缓存不存在（prefs 中无 writeTs）则返回 null；否则返回快照
     */
    @Nullable
    static ConfigSnapshot fromStored(boolean hasEntry, String url, String spm,
            int version, long writeTs, boolean authoritative) {
        // Without writeTs, the other values are ignored and the cache counts as empty.
        if (!hasEntry) {
            return null;
        }
        return new ConfigSnapshot(url, spm, version, writeTs,
                authoritative);
    }

    /**
     * 构造快照：null 值转为空串，version 固定为 CURRENT_VERSION。
     */
    static ConfigSnapshot create(@Nullable String url, @Nullable String spm,
            long writeTs, boolean authoritative) {
        // Storing empty strings instead of null keeps the SharedPreferences values and
        // FloorConfig.equalsNullSafe consistent with each other.
        return new ConfigSnapshot(
                url != null ? url : "",
                spm != null ? spm : "",
                CURRENT_VERSION,
                writeTs,
                authoritative);
    }

}
