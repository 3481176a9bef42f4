/*
 * Declares the contract for obtaining templates by URL from a download, a cache, prebuilt assets
 * or a local replacement, plus the value types these calls pass around. The asynchronous
 * downloadOrLoadCache overloads report each outcome through DownloadCallback, while the
 * worker-thread sync and lazy variants take a list of DownloadTask and return a
 * TemplateTasksResult. TemplateFile records which source produced its bytes, fixed by the factory
 * method that built it. Setter and getter pairs for forced download, forced prebuild and skipped
 * MD5 checks sit beside local-replace and prebuild-asset registration.
 */
package com.taobao.android.muise_sdk.downloader;

import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSMonitorInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IMUSTemplateManager {

    void setLocalReplace(String url, @Nullable String localPath);

    void clearLocalReplace();

    @AnyThread
    void setForceDownload(boolean isForceDownload);

    boolean isForceDownload();

    @AnyThread
    void setForceUsePreBuild(boolean isForceUse);

    boolean isForcePreBuild();

    @AnyThread
    void setSkipCheckMd5(boolean isSkip);

    boolean isSkipMd5Check();

    /**
     * The second overload adds isBySDK; in both, callback must be non-null while itemType, md5 and
     * monitor info may be null.
     */
    @AnyThread
    void downloadOrLoadCache(String url, @Nullable String itemType, @Nullable String md5, @Nullable MUSMonitorInfo musMonitorInfo, @NonNull DownloadCallback callback);

    @AnyThread
    void downloadOrLoadCache(String url, @Nullable String itemType, @Nullable String md5, boolean isBySDK, @Nullable MUSMonitorInfo musMonitorInfo, @NonNull DownloadCallback callback);

    @WorkerThread
    boolean hasCache(String urlStr);

    @WorkerThread
    boolean hasPreBuild(String urlStr);

    @WorkerThread
    @Nullable
    TemplateFile loadTemplateCache(String urlStr);

    /**
     * Differs from loadTemplateCache by the extra srcPath argument; like the other loaders it may
     * return null.
     */
    @WorkerThread
    @Nullable
    TemplateFile loadTemplateCacheWithPreBuild(String urlStr, String srcPath);

    @WorkerThread
    @Nullable
    TemplateFile loadTemplatePreBuild(String urlStr);

    Map<String, String> getLocalReplaceSnapshot();

    boolean isLocalReplace(MUSMonitorInfo monitorInfo);

    /**
     * The sync and lazy variants share one signature, and the unit of timeout is not stated here.
     */
    @WorkerThread
    TemplateTasksResult syncDownloadOrLoadCache(List<DownloadTask> tasks, long timeout, @Nullable MUSMonitorInfo monitorInfo);

    @WorkerThread
    TemplateTasksResult lazyDownloadOrLoadCache(List<DownloadTask> tasks, long timeout, @Nullable MUSMonitorInfo monitorInfo);

    @AnyThread
    String dumpTemplateRecordInfo();

    interface DownloadCallback {
        @AnyThread
        void onSuccess(TemplateFile result);

        @AnyThread
        void onFailed(String errMsg);
    }

    class DownloadTask {
        /**
         * Every method of these nested classes reads this field first; when it holds an IpChange,
         * the call goes to ipc$dispatch with a signature string and the arguments (this first for
         * instance methods), and the local body is skipped.
         */
        public static transient volatile IpChange $ipChange;
        public String url;
        @Nullable
        public String tItemType;
        @Nullable
        public String md5;

        static {
            // Runs once at class initialization and reports the class through ReportUtil.
            ReportUtil.addClassCallTime(2060617542);
        }

        public DownloadTask(String url, @Nullable String itemType, @Nullable String md5) {
            this.url = url;
            this.tItemType = itemType;
            this.md5 = md5;
        }

        /**
         * Leaves tItemType and md5 null, the same as passing null to both in the three-argument
         * constructor.
         */
        public DownloadTask(String url) {
            this.url = url;
        }
    }

    class TemplateTasksResult {
        public static transient volatile IpChange $ipChange;
        @NonNull
        public final Map<String, TemplateFile> result = new HashMap<>();
        /**
         * These counters start at 0 and are never updated inside this class.
         */
        public int downloadSuccessCount;
        public long allTime;
        public int downloadCount;

        static {
            ReportUtil.addClassCallTime(-1157127880);
        }
    }

    class TemplateFile {
        public static transient volatile IpChange $ipChange;
        /**
         * All fields are final and set only by the private constructor, so every instance comes
         * from one of the four factories; binary is stored and returned as the same array
         * reference, with no copy.
         */
        private final byte[] binary;
        private final String url;
        private final boolean isPreBuild;
        private final boolean isCache;
        private final String replaceUrl;

        static {
            ReportUtil.addClassCallTime(-24837585);
        }

        /**
         * Yields isCache true, isPreBuild false and no replaceUrl.
         */
        public static TemplateFile cache(byte[] binary, String url) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange)
                return (TemplateFile) ipChange.ipc$dispatch("cache.([BLjava/lang/String;)Lcom/taobao/android/muise_sdk/downloader/IMUSTemplateManager$TemplateFile;", new Object[] { binary, url });
            return new TemplateFile(binary, url, false, true, null);
        }

        /**
         * Both flags false and replaceUrl null mark a plain download.
         */
        public static TemplateFile download(byte[] binary, String url) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange)
                return (TemplateFile) ipChange.ipc$dispatch("download.([BLjava/lang/String;)Lcom/taobao/android/muise_sdk/downloader/IMUSTemplateManager$TemplateFile;", new Object[] { binary, url });
            return new TemplateFile(binary, url, false, false, null);
        }

        /**
         * Passing a null replaceUrl gives isReplaced false, making the result look exactly like
         * download(binary, url).
         */
        public static TemplateFile replaced(byte[] binary, String url, String replaceUrl) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange)
                return (TemplateFile) ipChange.ipc$dispatch("replaced.([BLjava/lang/String;Ljava/lang/String;)Lcom/taobao/android/muise_sdk/downloader/IMUSTemplateManager$TemplateFile;", new Object[] { binary, url, replaceUrl });
            return new TemplateFile(binary, url, false, false, replaceUrl);
        }

        /**
         * Yields isPreBuild true, isCache false and no replaceUrl.
         */
        public static TemplateFile preBuild(byte[] binary, String url) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange)
                return (TemplateFile) ipChange.ipc$dispatch("preBuild.([BLjava/lang/String;)Lcom/taobao/android/muise_sdk/downloader/IMUSTemplateManager$TemplateFile;", new Object[] { binary, url });
            return new TemplateFile(binary, url, true, false, null);
        }

        /**
         * No factory sets both isPreBuild and isCache, so at most one of them is true.
         */
        private TemplateFile(byte[] binary, String url, boolean isPreBuild, boolean isCache, String replaceUrl) {
            this.binary = binary;
            this.url = url;
            this.isPreBuild = isPreBuild;
            this.isCache = isCache;
            this.replaceUrl = replaceUrl;
        }

        public byte[] getBinary() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange)
                return (byte[]) ipChange.ipc$dispatch("getBinary.()[B", new Object[] { this });
            return binary;
        }

        public String getUrl() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange)
                return (String) ipChange.ipc$dispatch("getUrl.()Ljava/lang/String;", new Object[] { this });
            return url;
        }

        public boolean isPreBuild() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange)
                return ((Boolean) ipChange.ipc$dispatch("isPreBuild.()Z", new Object[] { this })).booleanValue();
            return isPreBuild;
        }

        public boolean isCache() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange)
                return ((Boolean) ipChange.ipc$dispatch("isCache.()Z", new Object[] { this })).booleanValue();
            return isCache;
        }

        public boolean isReplaced() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange)
                return ((Boolean) ipChange.ipc$dispatch("isReplaced.()Z", new Object[] { this })).booleanValue();
            // Derived rather than stored: replaced(b, "u", "r") gives true, while cache(b, "u")
            // gives false.
            return replaceUrl != null;
        }

        public String getReplaceUrl() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange)
                return (String) ipChange.ipc$dispatch("getReplaceUrl.()Ljava/lang/String;", new Object[] { this });
            return replaceUrl;
        }
    }

    @AnyThread
    void setPreBuildAssets(String urlStr, String path);

    @AnyThread
    void clearAllCache();

}
