/*
 * Holds the tracker's process-wide settings as static fields: feature flags, buffer and upload
 * limits, cache paths and environment. init derives the cache directories from the app's cache dir
 * and the identifier, then starts LogMetaManager. Until init succeeds, every path getter returns
 * an empty string. Setters clamp or normalize their input: the report interval is kept between 30
 * and 120 seconds, and a null channel becomes empty.
 */
package me.ele.wp.apfanswers.filestore;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import me.ele.wp.apfanswers.APFAnswers;

public class ApfConfig {
    /**
     * Environment with a numeric code and a short description.
     */
    public enum EnvMode {
        ONLINE(0, "online"),
        PREPARE(1, "pre"),
        TEST(2, "test");

        private int envMode;
        private String description;

        EnvMode(int value, String des) {
            envMode = value;
            description = des;
        }

        public int getEnvMode() {
            return envMode;
        }

        public String getDes() {
            return description;
        }

        /**
         * Maps a numeric code back to a mode; only 1 and 2 are recognized, and anything else, e.g.
         * 0, -1 or 7, falls back to ONLINE. This overloads the enum's built-in valueOf(String).
         */
        public static EnvMode valueOf(int value) {
            switch (value) {
                case 1:
                    return PREPARE;
                case 2:
                    return TEST;
                default:
                    return ONLINE;
            }
        }
    };
    private static boolean debug = false;
    private static boolean reportEnabled = true;
    private static boolean enabled = true;
    private static int batchSize = 20;
    private static boolean traceEnabled = true;
    private static boolean realtimeEnabled = false;
    private static int retryCount = 1;

    private static String channel = "";

    /**
     * 256 * 1024 = 262144; no setter in this class changes it.
     */
    private static long bufferSize = 256 * 1024;
    /**
     * 120000 ms, the upper bound for the report interval and the value getFailedUploadInterval
     * returns.
     */
    private static final long timeoutMillis = 120000L;
    private static final int maxRecords = 10000;
    /** Cached log files kept on disk; older ones are deleted. */
    private static final int maxCacheFileCount = 10;
    /** 1 compresses uploads with gzip, 0 sends them plain. */
    private static final int gzipMode = 1;

    /**
     * Computed once at class load: 262144 * 3 / 4 = 196608.
     */
    private static long bufferLimit = bufferSize * 3 / 4;

    /**
     * Default 30000 ms, which is also the lower bound enforced by setReportIntervalMillis.
     */
    private static long reportIntervalMillis = 30 * 1000;

    /**
     * These paths stay empty until init succeeds.
     */
    private static String cacheRoot = "";
    private static String bufferCachePath = "";
    private static String fileCacheDir = "";
    private static String fileDeleteDir = "";
    private static String appVersion = "";
    private static String appId = "";
    private static EnvMode env = EnvMode.ONLINE;

    public static void init(Context context, String identifier, APFAnswers.Interceptor2 callback) {
        // Either missing input leaves all paths empty and LogMetaManager uninitialized.
        if (context == null || TextUtils.isEmpty(identifier)) {
            return;
        }
        initCacheDirs(context, identifier);
        LogMetaManager.init(context);
    }

    //初始化数据存储路径
    private static void initCacheDirs(Context context, String identifier) {
        // Everything lives under an apfanswers folder in the app's cache dir, which Android may
        // clear when storage runs low.
        cacheRoot = context.getCacheDir().toString() + "/apfanswers";
        fileCacheDir = cacheRoot + "/FileCacheV2";
        File cacheDir = new File(fileCacheDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        fileDeleteDir = cacheRoot + "/FileDeleteCache";
        File deleteDir = new File(fileDeleteDir);
        if (!deleteDir.exists()) {
            deleteDir.mkdirs();
        }
        // The path includes the identifier, so each identifier gets its own buffer file; only the
        // path is stored here, and the file is not created.
        String path = cacheRoot + "/bufferCacheV2_" + identifier;
        bufferCachePath = path;
    }


    public static String getCacheRoot() {
        return cacheRoot;
    }

    public static String getFileCacheDir() {
        return fileCacheDir;
    }

    public static String getFileDeleteDir() {
        return fileDeleteDir;
    }

    public static String getBufferCachePath() {
        return bufferCachePath;
    }

    /**
     * Stores the message as LogMetaManager's user id; nothing is written to a log.
     */
    public static void logInfo(String message) {
        LogMetaManager.setUserId(message);
    }

    /**
     * Stores the message as LogMetaManager's city.
     */
    public static void logError(String message) {
        LogMetaManager.setCity(message);
    }

    /**
     * Returns the city held by LogMetaManager.
     */
    public static String getSessionId() {
        return LogMetaManager.getCity();
    }

    public static void setEnabled(boolean enabled) {
        ApfConfig.enabled = enabled;
        // Also passes the flag to ActivityUtils2, so both stay in step.
        ActivityUtils2.setEnabled(enabled);
    }

    public static void setDebug(boolean flag) {
        debug = flag;
    }

    public static void setTraceEnabled(boolean enabled) {
        traceEnabled = enabled;
    }

    public static void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    public static void setRealtimeEnabled(boolean enabled) {
        realtimeEnabled = enabled;
    }

    public static void setReportIntervalMillis(int intervalMillis) {
        // Clamps to the range 30000 to 120000: 10000 becomes 30000, 200000 becomes 120000, and
        // 60000 is kept.
        if (intervalMillis > 1000 * 120) {
            ApfConfig.reportIntervalMillis = 1000 * 120;
        } else if (intervalMillis < 1000 * 30) {
            ApfConfig.reportIntervalMillis = 1000 * 30;
        } else {
            ApfConfig.reportIntervalMillis = intervalMillis;
        }
    }

    public static long getBufferSize() {
        return bufferSize;
    }

    public static long getBufferLimit() {
        return bufferLimit;
    }

    public static long getReportIntervalMillis() {
        return reportIntervalMillis;
    }

    public static int getBatchSize() {
        return batchSize;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isTraceEnabled() {
        return traceEnabled;
    }

    public static boolean isReportEnabled() {
        return reportEnabled;
    }

    public static boolean isRealtimeEnabled() {
        return realtimeEnabled;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        // A null channel is stored as "", so getChannel never returns null.
        ApfConfig.channel = channel == null ? "" : channel;
    }

    public static void setEnv(int env) {
        ApfConfig.env = EnvMode.valueOf(env);
    }

    public static EnvMode getEnv() {
        return env;
    }

    /** The environment, as {@link #getEnv()}. */
    public static EnvMode getEnvironment() {
        return env;
    }

    /** The daily (test) environment. */
    public static boolean isDailyEnv() {
        // True only for TEST; ONLINE and PREPARE return false.
        return env == EnvMode.TEST;
    }

    /** The app's key on the log server: the app id set at init. */
    public static String getAppKey() {
        return appId;
    }

    public static void refresh() {
        // 空实现
    }

    public static long getTimeoutMillis() {
        return timeoutMillis;
    }

    public static int getMaxRecords() {
        return maxRecords;
    }

    public static int getMaxCacheFileCount() {
        return maxCacheFileCount;
    }

    public static int getGzipMode() {
        return gzipMode;
    }

    /** Time between uploads: the report interval. */
    public static long getUploadInterval() {
        // Same value as getReportIntervalMillis, so it stays between 30000 and 120000 after any
        // setter call.
        return reportIntervalMillis;
    }

    /** Time between uploads after repeated failures: the longest interval. */
    public static long getFailedUploadInterval() {
        // Always 120000 ms, the same as the report interval's upper clamp.
        return timeoutMillis;
    }

}
