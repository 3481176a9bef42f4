/*
 * Routes each app-package request (availability, download, install, install path, delete) to one
 * of three RVResourceManager delegates, chosen by a module number that ZCacheUtils stores on the
 * AppModel. Until setZcacheProxy runs, all three delegates are separate BasicResourceManager
 * instances. After it runs, the zcache and zcache-fallback managers are linked so that a failure
 * is passed down to the next manager. isAvailable, downloadApp, installApp and getInstallPath each
 * force module 1 when the app has no pack data or ZCache is off for its app id. Otherwise they
 * keep whatever module the delegates recorded during earlier downloads or installs, and that
 * module decides where later calls go.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.resource.BasicResourceManager;

import java.io.File;
import java.util.HashMap;

public class TriverResourceManager implements RVResourceManager {
    private static final String TAG = "AriverInt:TriverResourceManager";

    /**
     * These defaults let dispatch work before setZcacheProxy runs; the first two are replaced
     * there, while basicProxy is never reassigned and ends the chain.
     */
    private RVResourceManager zcacheProxy = new BasicResourceManager();
    private RVResourceManager zcacheFallbackProxy = new BasicResourceManager();
    private RVResourceManager basicProxy = new BasicResourceManager();

    /**
     * Both arguments must be non-null because their chaining setters are called directly. The
     * fallback's next link is this object's own basicProxy, so module-2 dispatch here and the
     * fallback's internal switch to basic reach the same instance.
     */
    public void setZcacheProxy(RVResourceExtManager zcacheProxy, RVResourceExtManager zcacheFallbackProxy) {
        RVLogger.d(TAG, "setZcacheProxy is called");
        this.zcacheProxy = zcacheProxy;
        this.zcacheFallbackProxy = zcacheFallbackProxy;
        // chain: zcache -> zcache fallback -> basic
        zcacheProxy.setZcacheFallbackResourceManager(zcacheFallbackProxy);
        zcacheFallbackProxy.setZcacheFallbackResourceManager(basicProxy);
    }

    // module 0 = zcache, 1 = zcache fallback, 2 = basic
    @Override
    public boolean isAvailable(AppModel appModel) {
        // A null model is unavailable, and no delegate or module state is touched.
        if (appModel == null) {
            RVLogger.e(RVLogger.makeLogTag("TriverRes"), "isAvailable but appmodel is null");
            return false;
        }

        // The pack data is parsed again on every call; nothing is cached between calls.
        HashMap<String, JSONObject> packMap = ResUtils.parsePackData(appModel);
        // no pack data or zcache switched off for this app: use the fallback manager
        if (packMap == null || packMap.size() == 0 || !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
            ZCacheUtils.setResMngModule(appModel, 1);
        }

        // An unknown module number leaves ret false, so the app is reported unavailable.
        boolean ret = false;
        switch (ZCacheUtils.getResMngModule(appModel)) {
            case 0:
                ret = zcacheProxy.isAvailable(appModel);
                break;
            case 1:
                ret = zcacheFallbackProxy.isAvailable(appModel);
                break;
            case 2:
                ret = basicProxy.isAvailable(appModel);
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        // There is no separate downloaded state; this is the same routed availability check.
        return isAvailable(appModel);
    }

    @Override
    public void downloadApp(final AppModel appModel, final boolean urgent, @Nullable final PackageDownloadCallback downloadCallback) {
        // Delegates with null extras; the four-argument form does not forward extras to any
        // delegate either.
        downloadApp(appModel, urgent, downloadCallback, null);
    }

    @Override
    public void downloadApp(final AppModel appModel, final boolean urgent, @Nullable final PackageDownloadCallback downloadCallback, final Bundle extras) {
        // A missing model or app info fails at once with code 0 and empty strings, before any
        // module is chosen.
        if (appModel == null || appModel.getAppInfoModel() == null) {
            if (downloadCallback != null) {
                downloadCallback.onFailed("", 0, "");
            }
            RVLogger.e(RVLogger.makeLogTag("TriverRes"), "downloadApp but appmodel is null");
            return;
        }
        HashMap<String, JSONObject> packMap = ResUtils.parsePackData(appModel);
        if (packMap == null || packMap.size() == 0 || !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
            ZCacheUtils.setResMngModule(appModel, 1);
        }

        // The module is read inside run(), so when the task is queued, the value at execution time
        // picks the delegate. An unknown module never invokes the callback.
        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                // 不同的实现，对应着不同的模块，去做相应的下载
                switch (ZCacheUtils.getResMngModule(appModel)) {
                    case 0:
                        zcacheProxy.downloadApp(appModel, urgent, downloadCallback);
                        break;
                    case 1:
                        zcacheFallbackProxy.downloadApp(appModel, urgent, downloadCallback);
                        break;
                    case 2:
                        RVLogger.d(RVLogger.makeLogTag("TriverRes"), "downloadApp use basic");
                        basicProxy.downloadApp(appModel, urgent, downloadCallback);
                        break;
                    default:
                        break;
                }
            }
        };

        // never download on the main thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // On the main thread the task goes to the URGENT executor and this method returns
            // before the delegate runs. On any other thread the delegate is called on the caller's
            // thread.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(downloadTask);
        } else {
            downloadTask.run();
        }
    }

    @Override
    public void installApp(final AppModel appModel, @Nullable PackageInstallCallback installCallback) {
        // With a null model the name becomes "TR_installAppnull". The section opens before the
        // null check and is closed on both exits, so begin and end stay paired.
        String traceName = "TR_installApp" + (appModel != null ? appModel.getAppId() : null);
        RVTraceUtils.traceBeginSection(traceName);
        if (appModel == null || appModel.getAppInfoModel() == null) {
            if (installCallback != null) {
                installCallback.onResult(false, "");
            }
            RVLogger.e(RVLogger.makeLogTag("TriverRes"), "installApp but appmodel is null");
            RVTraceUtils.traceEndSection(traceName);
            return;
        }
        // The start is logged only after validation, so rejected models produce no
        // START_INSTALL_APP flow entry.
        RVProxy.get(RVMonitor.class).flowLog("START_INSTALL_APP", "", "Package", appModel.getAppId(), null, null);

        HashMap<String, JSONObject> packMap = ResUtils.parsePackData(appModel);
        if (packMap == null || packMap.size() == 0 || !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
            ZCacheUtils.setResMngModule(appModel, 1);
        }
        switch (ZCacheUtils.getResMngModule(appModel)) {
            case 0:
                zcacheProxy.installApp(appModel, installCallback);
                break;
            case 1:
                zcacheFallbackProxy.installApp(appModel, installCallback);
                break;
            case 2:
                if (isAvailable(appModel)) { // package already downloaded over http: report its local path
                    if (installCallback != null) {
                        RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use http", "Package", appModel.getAppId(), null, null);
                        // The reported path is the download directory joined with a file name
                        // derived from the pack URL. Without a callback this branch does nothing,
                        // and no basic install is started.
                        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                        installCallback.onResult(true, new File(ResUtils.getDir(context), ResUtils.packageUrl2FileName(ResUtils.getPackUrl(appModel))).getAbsolutePath());
                    }
                } else {
                    // The package is not present locally, so the basic manager performs the full
                    // install.
                    RVLogger.d(RVLogger.makeLogTag("TriverRes"), "installApp use basic");
                    basicProxy.installApp(appModel, installCallback);
                }
                break;
            // An unknown module leaves the callback uncalled; only the trace section is closed.
            default:
                break;
        }
        RVTraceUtils.traceEndSection(traceName);
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        // Unlike the other entry points, delete does not re-check pack data; it uses whichever
        // module earlier calls stored.
        if (appModel == null) {
            return;
        }
        RVLogger.d(TAG, "deleteDownloadPackage");
        switch (ZCacheUtils.getResMngModule(appModel)) {
            case 0:
                zcacheProxy.deleteDownloadPackage(appModel);
                break;
            case 1:
                zcacheFallbackProxy.deleteDownloadPackage(appModel);
                break;
            case 2:
                basicProxy.deleteDownloadPackage(appModel);
                break;
            default:
                break;
        }
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        // isAvailable runs first and may already have set the module, so the check below repeats
        // its work. A null or unavailable app yields null, whereas an unknown module yields the
        // empty string.
        if (appModel == null || !isAvailable(appModel)) {
            return null;
        }
        HashMap<String, JSONObject> packMap = ResUtils.parsePackData(appModel);
        if (packMap == null || packMap.size() == 0 || !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
            ZCacheUtils.setResMngModule(appModel, 1);
        }

        String result = "";
        switch (ZCacheUtils.getResMngModule(appModel)) {
            case 0:
                result = zcacheProxy.getInstallPath(appModel);
                break;
            case 1:
                result = zcacheFallbackProxy.getInstallPath(appModel);
                break;
            case 2:
                result = basicProxy.getInstallPath(appModel);
                RVLogger.d(RVLogger.makeLogTag("TriverRes"), "getInstallPath use basic, res=" + result);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * No-op; install state is not tracked here.
     */
    @Override
    public void deleteInstallStatus(String s) {
    }

    @Nullable
    @Override
    public String getInstalledAppVersion(String s) {
        // Always null, so no installed version is ever reported.
        return null;
    }

}
