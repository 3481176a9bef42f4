package com.taobao.android.weex_framework.downloader;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import com.taobao.android.weex_framework.MUSMonitorInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the template caches and downloads.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface IMUSTemplateManager {

    /**
     * Names one template to fetch. The md5 and tItemType fields are optional; when both are null
     * there is nothing to check the bytes against.
     */
    class DownloadTask {
        public String url;
        /**
         * md5 校验字段
         */
        @Nullable
        public String md5;
        /**
         * tItemType md5 校验使用的
         */
        @Nullable
        public String tItemType;

        public DownloadTask(String url, @Nullable String tItemType, @Nullable String md5) {
            this.url = url;
            this.tItemType = tItemType;
            this.md5 = md5;
        }

        /**
         * Leaves md5 and tItemType null, so a task built this way carries no md5 check data.
         */
        public DownloadTask(String url) {
            this.url = url;
        }
    }

    /**
     * Immutable record of template bytes plus where they came from. It is built only through the
     * static factories, and each factory sets at most one origin: cache (isCache), prebuild
     * (isPreBuild) or local replace (non-null replaceUrl). A plain download sets none of them.
     */
    class TemplateFile {
        private final byte[] binary;
        private final boolean isPreBuild;
        private final boolean isCache;
        private final String replaceUrl;
        private final String url;
        private final String requestType;
        private final String zcacheInfo;

        public byte[] getBinary() {
            return binary;
        }

        public String getUrl() {
            return url;
        }

        public boolean isPreBuild() {
            return isPreBuild;
        }

        public boolean isCache() {
            return isCache;
        }

        public String getRequestType() {
            return requestType;
        }

        public String getZcacheInfo() {
            return zcacheInfo;
        }

        /**
         * When no requestType is given, cache entries are tagged "unknow", spelled as is.
         * Downloads and prebuilds are tagged "none" instead.
         */
        public static TemplateFile cache(byte[] binary, String url) {
            return cache(binary, url, "unknow");
        }

        public static TemplateFile cache(byte[] binary, String url, String requestType) {
            return new TemplateFile(binary, url, false, true, null, requestType, null);
        }

        public static TemplateFile cache(byte[] binary, String url, String requestType, String zcacheInfo) {
            return new TemplateFile(binary, url, false, true, null, requestType, zcacheInfo);
        }

        /**
         * When no requestType is given, a download is tagged "none", and isCache, isPreBuild and
         * isReplaced all stay false.
         */
        public static TemplateFile download(byte[] binary, String url) {
            return download(binary, url, "none");
        }

        public static TemplateFile download(byte[] binary, String url, String requestType) {
            return new TemplateFile(binary, url, false, false, null, requestType, null);
        }

        public static TemplateFile download(byte[] binary, String url, String requestType, String zcacheInfo) {
            return new TemplateFile(binary, url, false, false, null, requestType, zcacheInfo);
        }

        /**
         * A replaced file counts as neither cache nor prebuild. Its requestType is always
         * "weex_cache" and zcacheInfo is null. Passing a null replaceUrl here makes isReplaced()
         * false.
         */
        public static TemplateFile replaced(byte[] binary, String url, String replaceUrl) {
            return new TemplateFile(binary, url, false, false, replaceUrl, "weex_cache", null);
        }

        public static TemplateFile preBuild(byte[] binary, String url) {
            return preBuild(binary, url, "none");
        }

        public static TemplateFile preBuild(byte[] binary, String url, String requestType) {
            return new TemplateFile(binary, url, true, false, null, requestType, null);
        }

        /**
         * The byte array is kept as passed in, so a caller that changes it afterwards also changes
         * what getBinary() returns.
         */
        private TemplateFile(byte[] binary, String url, boolean isPreBuild, boolean isCache, String replaceUrl, String requestType, String zcacheInfo) {
            this.binary = binary;
            this.url = url;
            this.isPreBuild = isPreBuild;
            this.isCache = isCache;
            this.replaceUrl = replaceUrl;
            this.requestType = requestType;
            this.zcacheInfo = zcacheInfo;
        }

        /**
         * This is the only origin that is derived rather than stored. It is true just for files
         * from replaced() whose replaceUrl was non-null.
         */
        public boolean isReplaced() {
            return replaceUrl != null;
        }

        public String getReplaceUrl() {
            return replaceUrl;
        }
    }

    /**
     * Either method may run on any thread. Callbacks that touch views must move to the UI thread
     * themselves.
     */
    interface DownloadCallback {
        /**
         * Called when downloaded successfully.
         */
        @AnyThread
        void onSuccess(TemplateFile templateFile);

        /**
         * Called when failed to download templates.
         */
        @AnyThread
        void onFailed(String errorCode, String errorMsg);
    }

    /**
     * Download templates, if possible.
     *
     * @param requestType 请求
     * @param url template url（not weex2://）
     * @param callback an callback
     */
    @AnyThread
    void downloadOrLoadCache(String url,
                             @Nullable String requestType,
                             @Nullable String zcacheInfo,
                             @Nullable MUSMonitorInfo monitorInfo,
                             @NonNull DownloadCallback callback);

    @AnyThread
    void downloadOrLoadCache(final String url,
                             @Nullable String requestType,
                             @Nullable String zcacheInfo,
                             final boolean forceDownload,
                             @Nullable MUSMonitorInfo monitorInfo,
                             @NonNull DownloadCallback callback);

    @AnyThread
    void downloadOrLoadCacheNoZCache(String url,
                                     @Nullable String requestType,
                                     @Nullable String zcacheInfo,
                                     boolean forceDownload,
                                     @Nullable MUSMonitorInfo monitorInfo,
                                     @NonNull DownloadCallback callback);

    /**
     * Check if the specific template is available
     */
    @WorkerThread
    boolean hasCache(String url);

    /**
     * Remove the specific template
     */
    @Deprecated
    void removeCache(String url);

    /**
     * Clear all templates
     */
    @AnyThread
    void clearAllCache();

    /**
     * 设置是否强制下载模板（即无视本地缓存）
     * @param forceDownload true表示不走本地缓存
     */
    @AnyThread
    void setForceDownload(boolean forceDownload);
    /**
     * 设置是否强制跳过 md5 的校验
     * @param skipMd5Check true表示不去校验 md5
     */
    @AnyThread
    void setSkipCheckMd5(boolean skipMd5Check);
    /**
     * 获取md5校验标志位
     * @return true表示跳过md5
     */
    boolean isSkipMd5Check();
    /**
     *获取强制不走缓存标志位
     * @return true表示不走缓存
     */
    boolean isForceDownload();

    /**
     * 从 Assets 目录中读取离线包
     * @param url 离线包的url
     * @param assetsUrl 离线包放在的 assets 的位置
     */
    @AnyThread
    void setPreBuildAssets(String url, String assetsUrl);

    /**
     * 设置强制使用离线包
     * @param forceUse true 表示强制使用
     */
    @AnyThread
    void setForceUsePreBuild(boolean forceUse);

    /**
     * 是否强制使用离线包
     * @return true表示强制使用
     */
    boolean isForcePreBuild();

    /**
     * dump 缓存记录
     */
    @AnyThread
    String dumpTemplateRecordInfo();

    /**
     * 下载前是否替换成本地文件
     * @param monitorInfo 监控信息
     */
    boolean isLocalReplace(MUSMonitorInfo monitorInfo);

    /**
     * The result map is final and created empty, so it is never null even when no template loads.
     * The counters and allTime start at zero and are public and mutable, so the loader fills them
     * in.
     */
    class TemplateTasksResult {
        @NonNull
        public final Map<String, TemplateFile> result = new HashMap<>();
        public int downloadCount;
        public int downloadSuccessCount;
        public long allTime;

    }

    /**
     * Load templates in cache only.
     *
     * @param templateUrls all templates' url to load.
     * @param timeoutMills loading timeout.
     * @return the loaded {@link TemplateFile}s with download statistics.
     */
    @WorkerThread
    TemplateTasksResult lazyDownloadOrLoadCache(List<DownloadTask> templateUrls, long timeoutMills,@Nullable MUSMonitorInfo monitorInfo);

    /**
     * Load templates in cache first, or download it if it's needed.
     * Should not called in UIThread.
     *
     * @param templateUrls all templates' url to load.
     * @param timeoutMills loading timeout.
     * @return the loaded {@link TemplateFile}s with download statistics.
     */
    @WorkerThread
    TemplateTasksResult syncDownloadOrLoadCache(List<DownloadTask> templateUrls, long timeoutMills, @Nullable MUSMonitorInfo monitorInfo);

    /**
     * load pre-build file url.
     */
    @Nullable
    @WorkerThread
    TemplateFile loadTemplatePreBuild(String preBuildUrl);

    /**
     * load template cache file with url.
     */
    @Nullable
    @WorkerThread
    TemplateFile loadTemplateCache(String url);

    @Nullable
    @WorkerThread
    TemplateFile loadTemplateCacheWithPreBuild(String preBuildUrl, String templateUrl);

    /**
     * check if pre-build exists for url.
     */
    @WorkerThread
    boolean hasPreBuild(String url);

    /**
     * 设置本地替换文件
     * @param url 需要替换的url
     * @param localUrl 本地文件url
     */
    void setLocalReplace(String url, @Nullable String localUrl);

    /**
     * 获取设置本地对应表快照
     */
    Map<String, String> getLocalReplaceSnapshot();

    /**
     * 清除本地对应关系表
     */
    void clearLocalReplace();
}
