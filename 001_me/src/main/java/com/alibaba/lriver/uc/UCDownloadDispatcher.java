/*
 * Starts a download and initialization of the U4 web core through U4Engine, unless the running
 * core is already type 3 or a download is in flight. The volatile isDownloading flag is set before
 * the initializer starts. It is cleared on success, on failure or on a setup exception, so calls
 * made meanwhile return at once. The URL comes from tryGetDownloadUrl, which can fall back to
 * per-architecture UCSoSettings URLs and can ask IRetryUCIniter to reload those settings. Progress
 * is forwarded to the UCProgressCallback singleton. On success, event 3017 fires, and if the core
 * type became 3, UC support is enabled and 3016 fires.
 */
package com.alibaba.lriver.uc;

import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.UCSetupService;
import android.taobao.windvane.extra.uc.WVUCUtils;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.util.EnvUtil;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.triver.utils.CommonUtils;
import com.taobao.orange.OrangeConfig;
import com.taobao.uc.UCSoSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.IRunningCoreInfo;
import com.uc.webview.export.extension.U4Engine;

import java.io.File;

import me.ele.base.BaseApplication;
import me.ele.log.LogUtil2;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.wp.apfanswers.event.LogLevel2;

public class UCDownloadDispatcher implements IUCDownloadDispatcher {
    private volatile boolean isDownloading = false;
    private final String u4DebugKey;
    private final String u4ReleaseKey;
    /**
     * May be null, as the two-argument constructor passes, and then no settings reload is
     * attempted.
     */
    private final IRetryUCIniter iRetryUCIniter;

    public UCDownloadDispatcher(String u4DebugKey, String u4ReleaseKey) {
        this(u4DebugKey, u4ReleaseKey, null);
    }

    public UCDownloadDispatcher(String u4DebugKey, String u4ReleaseKey, IRetryUCIniter iRetryUCIniter) {
        this.u4DebugKey = u4DebugKey;
        this.u4ReleaseKey = u4ReleaseKey;
        this.iRetryUCIniter = iRetryUCIniter;
    }


    /**
     * Always returns true, whether the download was skipped, started or failed during setup, so
     * callers cannot learn the outcome from the result.
     */
    @Override
    public boolean toDownloadUCCore() {
        LogUtil2.log("cyclone", "cyclone.updateUCCore", 5, "toDownloadUCCore isU4:" + (WebView.getCoreType() == 3) + " isDownloading=" + isDownloading);
        // core type 3 is U4, nothing to download then
        if (WebView.getCoreType() == 3 || isDownloading) {
            return true;
        }
        try {
            isDownloading = true;
            final String ucCoreUrl = tryGetDownloadUrl();
            // The debug key is used when the APK is debuggable, otherwise the release key, passed
            // as a one-element array.
            String[] authKey = {
                    CommonUtils.isApkDebug(BaseApplication.get()) ? u4DebugKey : u4ReleaseKey};
            // Captured so that onSuccess can log the total cost in milliseconds.
            final long start = System.currentTimeMillis();
            U4Engine.createInitializer()
                    .setAuthKey(authKey)
                    .setUrl(ucCoreUrl).setDownloader(new UCUrlDefaultDownloader())
                    .setClient(new U4Engine.InitializerClient() {
                        @Override
                        public void onInitStart(IRunningCoreInfo iRunningCoreInfo) {
                            LogUtil2.log("cyclone", "cyclone.updateUCCore", 4, "initU4 onInitStart");
                        }

                        @Override
                        public boolean onDownloadStart(String url, U4Engine.IDownloadHandle iDownloadHandle) {
                            LogUtil2.log("cyclone", "cyclone.updateUCCore", 4, "onDownloadStart:" + url);
                            return true;
                        }

                        @Override
                        public void onDownloadProgress(int i) {
                            LogUtil2.log("cyclone", "cyclone.updateUCCore", 4, "download progress:[" + i + "]%");
                            // Passes the percentage to the shared callback, which hands it to its
                            // progress listener if one is set.
                            UCProgressCallback.getInstance().onReceiveValue(i);
                        }

                        @Override
                        public void onDownloadFinish(String url, File file) {
                            LogUtil2.log("cyclone", "cyclone.updateUCCore", 4, "onDownloadFinish:" + url + ", savedFile:" + file.getAbsolutePath());
                        }

                        @Override
                        public boolean onExtractStart(File file, File file1) {
                            LogUtil2.log("cyclone", "cyclone.updateUCCore", 4, "initU4 onExtractStart dir:" + file1.getAbsolutePath());
                            return true;
                        }

                        @Override
                        public void onExtractFinish(File file) {
                            LogUtil2.log("cyclone", "cyclone.updateUCCore", 4, "initU4 onExtractFinish dir:" + file.getAbsolutePath());
                        }

                        @Override
                        public void onDexReady(ClassLoader classLoader) {
                            LogUtil2.log("cyclone", "cyclone.updateUCCore", 4, "initU4 onDexReady loader:" + classLoader);
                        }

                        @Override
                        public void onNativeReady(File file) {
                            LogUtil2.log("cyclone", "cyclone.updateUCCore", 4, "initU4 onNativeReady libDir:" + file.getAbsolutePath());
                            // Publishes the native library directory of the new core to
                            // UCSetupService.
                            UCSetupService.sLibPath = file.getAbsolutePath();
                        }

                        @Override
                        public void onSuccess(IRunningCoreInfo iRunningCoreInfo) {
                            LogUtil2.log("cyclone", "cyclone.updateUCCore", 4, "initU4 onSuccess info:" + iRunningCoreInfo + ", cost:" + (System.currentTimeMillis() - start));
                            // Cleared before the events fire, so a listener reacting to them can
                            // start another download.
                            isDownloading = false;
                            WVEventService.getInstance().onEvent(3017);
                            // A successful initialization alone does not enable UC support. Only a
                            // running core of type 3 does.
                            if (WebView.getCoreType() == 3) {
                                WVCore.getInstance().setUCSupport(true);
                                WVEventService.getInstance().onEvent(3016);
                            }
                        }

                        @Override
                        public void onFailed(IRunningCoreInfo iRunningCoreInfo) {
                            LogUtil2.log("cyclone", "cyclone.updateUCCore", 5, "uc download failed:" + iRunningCoreInfo);
                            isDownloading = false;
                            // inner stays null when there is no failure info. Null is not the
                            // known 4034 error, so such failures are reported.
                            Throwable inner = null;
                            if (iRunningCoreInfo != null && iRunningCoreInfo.failedInfo() != null) {
                                inner = iRunningCoreInfo.failedInfo().exception();
                            }
                            // Failures with error code 4034 are not sent to SLS. Every other
                            // failure is reported with the URL and, when present, the core info.
                            if (!UCClientWrapper.isKnownException(inner)) {
                                SlsEvent.Builder builder = new SlsEvent.Builder("RV_UCCORE", "RV_UCCORE")
                                        .putTag("url", ucCoreUrl);
                                if (iRunningCoreInfo != null) {
                                    builder.putTag("failed", iRunningCoreInfo.toString());
                                }
                                builder.setLevel(LogLevel2.Error);
                                SlsTracker.getInstance().track("lriver", "1.0", builder.build());
                            }
                        }
                    }).start();
        } catch (Throwable throwable) {
            LogUtil2.log("cyclone", "cyclone.updateUCCore", 5, "throwable: " + Log.getStackTraceString(throwable));
            // Resetting the flag here lets a later call retry after the initializer setup itself
            // threw.
            isDownloading = false;
        }
        return true;
    }

    /**
     * Resolves the core URL in order: a non-empty WVUCWebView.UC_CORE_URL first, then UCSoSettings
     * by architecture and build type. For example, an empty UC_CORE_URL, the default Orange value
     * "true", and a 64-bit non-debug app give UC_CORE_URL_64.
     */
    public String tryGetDownloadUrl() {
        if (!TextUtils.isEmpty(WVUCWebView.UC_CORE_URL)) {
            return WVUCWebView.UC_CORE_URL;
        }
        LogUtil2.log("cyclone", "cyclone.updateUCCore", 5, " UC_CORE_URL is empty");
        // Any Orange value other than "true" (case-insensitive) turns off the fallback and returns
        // the empty UC_CORE_URL.
        if (!"true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("uc_core", "retryGetUrl", "true"))) {
            return WVUCWebView.UC_CORE_URL;
        }
        // An empty 64-bit URL is taken as the sign that the settings are not loaded, and a reload
        // is requested before the URL is read.
        if (TextUtils.isEmpty(UCSoSettings.getInstance().UC_CORE_URL_64)) {
            LogUtil2.log("cyclone", "cyclone.updateUCCore", 5, " UC_CORE_URL_64 is empty");
            if (iRetryUCIniter != null) {
                iRetryUCIniter.initUCSOSetting();
            }
        }
        try {
            boolean is64Bit = WVUCUtils.is64Bit();
            // 32-bit x86 devices get the debug x86 URL whatever the build type.
            if (!is64Bit && WVUCUtils.isArchContains("x86")) {
                return UCSoSettings.getInstance().UC_CORE_URL_DEBUG_X86;
            } else {
                if (EnvUtil.isAppDebug()) {
                    return is64Bit ? UCSoSettings.getInstance().UC_CORE_URL_DEBUG_64 : UCSoSettings.getInstance().UC_CORE_URL_DEBUG_32;
                } else {
                    return is64Bit ? UCSoSettings.getInstance().UC_CORE_URL_64 : UCSoSettings.getInstance().UC_CORE_URL_32;
                }
            }
        } catch (final Throwable throwable) {
            LogUtil2.log("cyclone", "cyclone.updateUCCore", 5, "tryGetDownloadUrl throwable: " + Log.getStackTraceString(throwable));
        }
        // Reached only when the architecture checks throw.
        return WVUCWebView.UC_CORE_URL;
    }

    /**
     * Supplied by the caller to load UCSoSettings when its URLs are empty.
     */
    public interface IRetryUCIniter {
        void initUCSOSetting();
    }
}
