/*
 * Holds the analytics library's process-wide settings as static fields: switches for collection,
 * reporting, page events, debug and pruning, buffer and upload sizing, and the cache directory
 * paths. Only createCacheDirs fills the paths, so the path getters return empty strings until init
 * runs with a non-null context and a non-empty build string. Setters write the shared fields
 * directly with no synchronization. Turning analytics on or off is also forwarded to
 * UploadManager.
 */
package me.ele.wp.apfanswers.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import me.ele.wp.apfanswers.APFAnswers;

public class AnswersConfig {
    /**
     *  默认session超时时间，单位ms
     */
    private static final long sessionTimeout = 2 * 60 * 1000L;

    private static final int defaultBufferSize = 10 * 1000;

    /**
     * 是否开启debug模式
     */
    private static boolean debug = false;

    public static void setReportEnabled(boolean reportEnabled) {
        AnswersConfig.reportEnabled = reportEnabled;
    }

    /**
     * 是否上报服务端
     */
    private static boolean reportEnabled = true;

    /**
     * 埋点收集开关
     */
    private static boolean analyticsEnabled = true;

    /**
     * 落盘数上限
     */
    private static int maxCacheCount = 20;

    /**
     * 是否收集page事件
     */
    private static boolean pageEnabled = true;

    private static boolean pruneEnabled = false;

    /**
     * 上传模式
     */
    private static int uploadMode = 1;

    /**
     * 默认缓冲区大小
     */
    private static long bufferMaxSize = 256 * 1024;

    /**
     * 缓冲区刷新大小
     * 默认为3/4缓冲区
     */
    private static long bufferFlushSize = bufferMaxSize * 3 / 4;

    /**
     * 上传轮询间隔
     */
    private static long uploadInterval = 30 * 1000;

    /**
     * 缓存目录
     */
    private static String cacheRoot = "";

    /**
     * apfanswers/bufferCacheV2_xxx/
     */
    private static String bufferCachePath = "";

    /**
     * apfanswers/FileCacheV2/
     */
    private static String fileCachePath = "";

    /**
     *  apfanswers/FileDeleteCache/
     */
    private static String fileDeletePath = "";

    private static String sessionId = "";

    private static String channel = "";

    /**
     * Does nothing when context is null or buildConfig is empty, which leaves every path empty and
     * skips LogFormatter.init.
     */
    public static void init(Context context, String buildConfig, APFAnswers.Interceptor2 transformer) {
        if (context != null && !TextUtils.isEmpty(buildConfig)) {
            createCacheDirs(context, buildConfig);
            LogFormatter.init(context);
        }
    }

    /**
     * 创建缓存目录
     */
    private static void createCacheDirs(Context context, String buildConfig) {
        // All cache paths hang off the app's private cache directory, e.g.
        // cacheDir/apfanswers/FileCacheV2.
        cacheRoot = context.getCacheDir().toString() + "/apfanswers";

        fileCachePath = cacheRoot + "/FileCacheV2";
        File todoDir = new File(fileCachePath);
        // Created only if missing, and mkdirs also builds the apfanswers parent.
        if (!todoDir.exists()) {
            todoDir.mkdirs();
        }

        fileDeletePath = cacheRoot + "/FileDeleteCache";
        todoDir = new File(fileDeletePath);
        if (!todoDir.exists()) {
            todoDir.mkdirs();
        }

        // Each buildConfig value gets its own buffer location. Unlike the two directories above,
        // this path is only assigned here, not created.
        bufferCachePath = cacheRoot + "/bufferCacheV2_" + buildConfig;
    }

    public static String getCacheRoot() {
        return cacheRoot;
    }

    public static String getFileCachePath() {
        return fileCachePath;
    }

    public static String getFileDeletePath() {
        return fileDeletePath;
    }

    public static String getBufferCachePath() {
        return bufferCachePath;
    }

    public static long getSessionTimeout() {
        return sessionTimeout;
    }

    public static String getLogFilePath() {
        return LogFormatter.getCity();
    }

    public static void logInfo(String hasLog) {
        LogFormatter.setUserId(hasLog);
    }

    public static void logError(String isUpdateLog) {
        LogFormatter.setCity(isUpdateLog);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        AnswersConfig.debug = debug;
    }

    public static boolean isPageEnabled() {
        return pageEnabled;
    }

    public static void setPageEnabled(boolean pageEnabled) {
        AnswersConfig.pageEnabled = pageEnabled;
    }

    public static boolean isReportEnabled() {
        return reportEnabled;
    }

    public static long getBufferFlushSize() {
        return bufferFlushSize;
    }

    public static long getBufferMaxSize() {
        return bufferMaxSize;
    }

    public static long getUploadInterval() {
        return uploadInterval;
    }

    public static int getMaxCacheCount() {
        return maxCacheCount;
    }

    public static int getDefaultBufferSize() {
        return defaultBufferSize;
    }

    public static boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    /**
     * Besides storing the flag, passes the same value to UploadManager so the upload side follows
     * the collection switch.
     */
    public static void setAnalyticsEnabled(boolean analyticsEnabled) {
        AnswersConfig.analyticsEnabled = analyticsEnabled;
        UploadManager.setUploadEnabled(analyticsEnabled);
    }

    public static boolean isPruneEnabled() {
        return pruneEnabled;
    }

    public static void setPruneEnabled(boolean pruneEnabled) {
        AnswersConfig.pruneEnabled = pruneEnabled;
    }

    public static int getUploadMode() {
        return uploadMode;
    }

    /**
     * Clamps to the range 30000 to 120000 ms: 200000 becomes 120000, 10000 becomes 30000, and
     * 60000 is kept. The upper check runs first and returns early.
     */
    public static void setUploadInterval(int t) {
        if (t > sessionTimeout) {
            uploadInterval = sessionTimeout;
            return;
        }
        if (t < 30 * 1000) {
            uploadInterval = 30 * 1000;
        } else {
            uploadInterval = t;
        }

    }

    public static void reset() {
    }
}
