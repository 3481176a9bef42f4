/*
 * Serves mini-app packages through an XCDN download engine, and hands each call to a wrapped
 * TriverResourceManager whenever LRiverResUtil.closeXCDNRequest() returns true. Every overridden
 * method except deleteDownloadPackage repeats that check on each call. On the XCDN path, a package
 * counts as present when its resource directory, derived from the AppModel, passes
 * LRiverResUtil.resUseful. The four-argument downloadApp fetches the package into a temporary
 * ".amr" file, unzips it into that directory and waits up to 15 seconds for the engine's callback.
 * installApp only checks that the directory exists, and download failures go through
 * onDownloadFailed, which notifies the caller and feeds monitoring and SLSReporter.
 */
package com.alibaba.lriver.resource;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.api.storage.PluginStore;
import com.alibaba.triver.embed.video.video.UIUtil;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.kit.zcache.resource.TriverResourceManager;
import com.alibaba.triver.kit.zcache.resource.ZCacheFallbackResourceManager;
import com.alibaba.triver.kit.zcache.resource.ZCacheResourceManager;
import com.alibaba.triver.resource.TriverResourceMonitor;
import com.youku.phone.xcdnengine.XcdnEngine;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LRiverResourceManager implements RVResourceManager {

    /**
     * Fallback implementation, used only by calls made while closeXCDNRequest() is true, so both
     * paths live in one instance and the choice can differ from one call to the next.
     */
    private TriverResourceManager delegate = new TriverResourceManager();

    public LRiverResourceManager() {
        // The delegate gets its ZCache primary and fallback managers here, before any fallback
        // call can reach it.
        delegate.setZcacheProxy(new ZCacheResourceManager(), new ZCacheFallbackResourceManager());
    }

    /**
     * Return if the resource available for given model. 是否已有资源
     */
    @Override
    public boolean isAvailable(AppModel appModel) {
        if (LRiverResUtil.closeXCDNRequest()) {
            return delegate.isAvailable(appModel);
        }

        // A null model, missing app info or empty package URL means there is nothing to locate, so
        // the result is false rather than an exception.
        if (appModel != null && appModel.getAppInfoModel() != null && !TextUtils.isEmpty(ResUtils.getPackUrl(appModel))) {
            boolean exist = LRiverResUtil.resUseful(LRiverResUtil.getResourceDir(appModel));
            if (exist) {
                RVProxy.get(RVMonitor.class).flowLog("EXIST_IN_CACHE", "exist in xcdn", "Package", appModel.getAppId(), null, null);
            }
            return exist;
        } else {
            return false;
        }
    }

    /**
     * Return if the remote package has been downloaded for given model.
     */
    @Override
    public boolean isDownloaded(AppModel appModel) {
        if (LRiverResUtil.closeXCDNRequest()) {
            return delegate.isDownloaded(appModel);
        }
        // The XCDN path keeps no separate downloaded state, so a package is treated as downloaded
        // exactly when its unpacked resource directory is usable.
        return isAvailable(appModel);
    }

    /**
     * 下载单个资源包
     */
    @Override
    public void downloadApp(final AppModel appModel, final boolean isPreload, @Nullable final PackageDownloadCallback packageDownloadCallback) {
        if (LRiverResUtil.closeXCDNRequest()) {
            delegate.downloadApp(appModel, isPreload, packageDownloadCallback);
            return;
        }

        // The four-argument overload blocks its thread for up to 15 seconds on a latch, so this
        // entry point runs it on the URGENT_DISPLAY executor and returns at once, with a null
        // Bundle.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT_DISPLAY).execute(new Runnable() {
            @Override
            public void run() {
                downloadApp(appModel, isPreload, packageDownloadCallback, null);
            }
        });
    }

    @Override
    public void downloadApp(final AppModel appModel, final boolean isPreload, @Nullable final PackageDownloadCallback packageDownloadCallback, Bundle bundle) {
        if (LRiverResUtil.closeXCDNRequest()) {
            delegate.downloadApp(appModel, isPreload, packageDownloadCallback, bundle);
            return;
        }

        XcdnEngine xcdnEngine;

        Application app = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        String packUrl = ResUtils.getPackUrl(appModel);
        // Temporary archive path derived from the package URL; it is deleted after a successful
        // engine callback, whether the unzip works or not.
        final String saveFilePath = ResUtils.getPathByPackageUrl(packUrl)+".amr";

        xcdnEngine = GlobalXcdnEngine.getXcdnEngine(app);
        
        
        // Counted down once by either engine callback, letting the calling thread below wait for
        // the download result.
        final CountDownLatch countDownLatch = new CountDownLatch(1);


        BasicXcdnCallback downloadCallback = new BasicXcdnCallback(appModel.getAppId(), packUrl) {
            @Override
            void onDownloadFail(long eventId, int type, int code, String extra) {
                // Engine failures are reported with the engine's own type and code, so callers see
                // the raw values.
                onDownloadFailed(eventId, type, code, "file exist exception", packageDownloadCallback, appModel, packUrl);
                countDownLatch.countDown();
            }

            @Override
            void onDownloadSuccess(long eventId, int type, int code, String extra) {
                if (UIUtil.isFileExist(saveFilePath)) {
                    FileInputStream fileInputStream = null;
                    File saveFile = new File(saveFilePath);
                    try {
                        fileInputStream = new FileInputStream(saveFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (fileInputStream != null) {
                        String appDir = LRiverResUtil.getResourceDir(appModel);
                        // Unzips into the same directory that isAvailable and getInstallPath later
                        // check, so a successful unzip is what makes the package visible to them.
                        if (LRiverResUtil.unZip(fileInputStream, appDir, appModel.getAppId(), packUrl, false)) {
                            if (packageDownloadCallback != null) {
                                packageDownloadCallback.onFinish(appDir);
                                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_SUCCESS", "xcdn", "Package", appModel.getAppId(), null, null);
                                TriverResourceMonitor.resourceHitRate(appModel, true, false, "");
                            }
                        } else {
                            // -10004 marks an unzip failure and -10003 marks a missing or
                            // unreadable temporary file, keeping local errors apart from engine
                            // codes.
                            onDownloadFailed(eventId, type, -10004, "unZip exception", packageDownloadCallback, appModel, packUrl);
                        }
                    } else {
                        onDownloadFailed(eventId, type, -10003, "fileInputStream exception", packageDownloadCallback, appModel, packUrl);
                    }
                    FileUtils.delete(saveFilePath);
                } else {
                    onDownloadFailed(eventId, type, -10003, "file exist exception", packageDownloadCallback, appModel, packUrl);
                }
                // Counted down on every success-callback branch, so the waiting thread is released
                // even when unpacking fails.
                countDownLatch.countDown();
            }
        };

        long downloadId = xcdnEngine.xcdnDownload(packUrl, saveFilePath, GlobalXcdnEngine.getParams(LRiverResUtil.disableP2P(appModel)), downloadCallback);

        // An id below 1 means the task was never queued; the id itself is passed as the error
        // code, with type 7, and no wait happens.
        if (downloadId<1) {
            onDownloadFailed(downloadId, 7, (int)downloadId, "add task fail", packageDownloadCallback, appModel, packUrl);
        } else {
            try {
                // The boolean result of await is not used; after the wait, the callback's finished
                // flag decides whether the download timed out.
                countDownLatch.await(15000, TimeUnit.MILLISECONDS);
                if (!downloadCallback.isHasFinished()) {
                    RVLogger.w("DOWNLOAD_PKG_FAILED:timeout,url:"+packUrl);
                    // On timeout the engine task is cancelled and the callback is told, then the
                    // failure is reported as type 8, code -10002, extra "timeout".
                    xcdnEngine.cancelDownload(downloadId);
                    downloadCallback.onCancel();
                    onDownloadFailed(downloadId, 8, -10002, "timeout", packageDownloadCallback, appModel, packUrl);
                }
            } catch (Throwable e) {
                RVLogger.w("LResource", e.getMessage(), e);
            }
        }

    }

    /**
     * Builds a single error string, e.g. eventId 5, type 8, code -10002, extra "timeout" gives "on
     * event 5 type:8 code:-10002 extra:timeout". That string goes to the callback with the package
     * URL, to the flow log and hit-rate monitor, and to SLSReporter as a non-preload report.
     */
    private String onDownloadFailed(long eventId, int type, int code, String extra, PackageDownloadCallback packageDownloadCallback, AppModel appModel, String packUrl) {
        String errInfo = "on event " + eventId + " type:" + type + " code:" + code + " extra:" + extra;
        if (packageDownloadCallback != null) {
            packageDownloadCallback.onFailed(packUrl, code, errInfo);
        }
        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", String.valueOf(code), errInfo, appModel.getAppId(), null, null);
        TriverResourceMonitor.resourceHitRate(appModel, false, false, "");
        SLSReporter.report(appModel.getAppId(), code, packUrl, false);
        return errInfo;
    }


    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        App currentApp = AppLifecycleExtension.getCurrentApp();

        // 只清理当前打开的小程序的旧资源
        if (currentApp != null && appModel != null && TextUtils.equals(currentApp.getAppId(), appModel.getAppId())) {
            // The current app's full plugin list is passed along with the model for
            // LRiverResUtil.deleteOldResource to use when removing resources.
            LRiverResUtil.deleteOldResource(appModel, currentApp.getData(PluginStore.class, true).getAllPlugins());
        }
    }

    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback packageInstallCallback) {
        if (LRiverResUtil.closeXCDNRequest()) {
            delegate.installApp(appModel, packageInstallCallback);
            return;
        }

        // No unpacking happens here; installation success is simply whether the resource directory
        // already exists.
        if (appModel != null && appModel.getAppInfoModel() != null && !TextUtils.isEmpty(ResUtils.getPackUrl(appModel))) {
            // With a null callback the method does nothing at all, not even log the result.
            if (packageInstallCallback != null) {
                File resDir = new File(LRiverResUtil.getResourceDir(appModel));
                if (resDir.exists()) {
                    RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use xcdn", "Package", appModel.getAppId(), null, null);
                } else {
                    RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use xcdn", "Package", appModel.getAppId(), null, null);
                }

                packageInstallCallback.onResult(resDir.exists(), resDir.getAbsolutePath());
            }
        } else if (packageInstallCallback != null) {
            packageInstallCallback.onResult(false, "cannot get packageUrl");
            // The app id is read null-safely here because this branch is also reached when
            // appModel itself is null.
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use xcdn cannot get packageUrl", "Package", appModel != null ? appModel.getAppId() : null, null, null);
        }
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        if (LRiverResUtil.closeXCDNRequest()) {
            return delegate.getInstallPath(appModel);
        }

        String resDir = LRiverResUtil.getResourceDir(appModel);
        // Returns null rather than an unusable path, so callers can treat null as not installed.
        return LRiverResUtil.resUseful(resDir) ? resDir : null;
    }

    @Nullable
    @Override
    public String getInstalledAppVersion(String appId) {
        if (LRiverResUtil.closeXCDNRequest()) {
            return delegate.getInstalledAppVersion(appId);
        }

        // The XCDN path keeps no version record, so callers always get null here.
        return null;
    }

    @Override
    public void deleteInstallStatus(String appId) {
        if (LRiverResUtil.closeXCDNRequest()) {
            delegate.deleteInstallStatus(appId);
        }
    }
}
