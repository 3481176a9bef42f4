/*
 * Resolves mini-app packages through zCache first and hands the request to a separately injected
 * RVResourceManager when zCache has no local file. Availability, install and install-path checks
 * all ask ZCacheUtils.getZcacheFilePathRemote for a path built from the app id and package URL,
 * and a non-empty path counts as a hit. Downloading asks IZCacheProxy.updatePackRemote to update
 * the pack and reads success from the returned Bundle. On a zCache hit the app model is tagged
 * through ZCacheUtils.setResMngModule with 1, and on delegation with 2. The delegate field starts
 * null, so setZcacheFallbackResourceManager must run before any fallback branch can do work.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.resource.TriverResourceMonitor;

public class ZCacheFallbackResourceManager implements RVResourceExtManager {
    private static final String TAG = "ZCacheFallbackResourceManager";
    /**
     * Delegate used on every zCache miss; while it is null, fallback branches return false, stop
     * after logging, or return the zCache lookup result unchanged.
     */
    private RVResourceManager basicResourceManager;

    public ZCacheFallbackResourceManager() {
    }

    @Override
    public boolean isAvailable(AppModel appModel) {
        // A non-empty local zCache path means available without asking the delegate; otherwise the
        // delegate decides, and with no delegate the answer is false.
        String pkgUrl = ResUtils.getPackUrl(appModel);
        String localPath = ZCacheUtils.getZcacheFilePathRemote(appModel.getAppId(), pkgUrl, "");
        if (!TextUtils.isEmpty(localPath)) {
            RVLogger.d(TAG, appModel.getAppId() + " isAvailable use zCache");
            RVProxy.get(RVMonitor.class).flowLog("EXIST_IN_CACHE", "exist in zCache fallback",
                    "Package", appModel.getAppId(), null, null);
            return true;
        }
        return basicResourceManager != null ? basicResourceManager.isAvailable(appModel) : false;
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        // Downloaded and available share one check, so a package present only in zCache reports as
        // downloaded.
        return isAvailable(appModel);
    }

    @Override
    public void downloadApp(AppModel appModel, boolean updateManually, @Nullable PackageDownloadCallback packageDownloadCallback) {
        downloadApp(appModel, updateManually, packageDownloadCallback, null);
    }

    @Override
    public void downloadApp(AppModel appModel, boolean updateManually, @Nullable PackageDownloadCallback packageDownloadCallback, Bundle extras) {
        // Success needs a non-null bundle holding an "error" entry of the zcachecorewrapper Error
        // type with errCode 0; a null bundle, a missing entry or any nonzero code all take the
        // fallback branch.
        Bundle b = RVProxy.get(IZCacheProxy.class).updatePackRemote(ResUtils.getPackUrl(appModel), "", 6);
        if (b != null && b.get("error") != null
                && ((com.taobao.zcachecorewrapper.model.Error) b.get("error")).errCode == 0) {
            TriverResourceMonitor.resourceHitRate(appModel, true, true, "");
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_SUCCESS", "use zCache",
                    "Package", appModel.getAppId(), null, null);
            RVLogger.d(TAG, appModel.getAppId() + " downloadApp use zcache succ.");
            ZCacheUtils.setResMngModule(appModel, 1);
            // The callback gets the local path looked up again after the update, not a value read
            // from the returned bundle.
            packageDownloadCallback.onFinish(ZCacheUtils.getZcacheFilePathRemote(appModel.getAppId(), ResUtils.getPackUrl(appModel), ""));
        } else {
            // Every failure case is recorded as a miss under the same reason tag, whether the
            // bundle was null or the error code was nonzero.
            TriverResourceMonitor.resourceHitRate(appModel, false, true, "UPDATE_PACK_RETURN_NULL");
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with bundle null 降级http下载",
                    "Package", appModel.getAppId(), null, null);
            RVLogger.d(TAG, appModel.getAppId() + " downloadApp use basic sadly.");
            // With no delegate set, nothing happens after the logging above.
            if (basicResourceManager != null) {
                ZCacheUtils.setResMngModule(appModel, 2);
                basicResourceManager.downloadApp(appModel, updateManually, packageDownloadCallback);
            }
        }
    }

    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback packageInstallCallback) {
        // No unpacking happens on the zCache path: an existing local file is reported to the
        // callback as a successful install of that path.
        String filepath = ZCacheUtils.getZcacheFilePathRemote(appModel.getAppId(), ResUtils.getPackUrl(appModel), "");
        if (!TextUtils.isEmpty(filepath)) {
            RVLogger.d(TAG, appModel.getAppId() + " installApp use zcache succ.");
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use zCache",
                    "Package", appModel.getAppId(), null, null);
            ZCacheUtils.setResMngModule(appModel, 1);
            packageInstallCallback.onResult(true, filepath);
        } else {
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use zCache",
                    "Package", appModel.getAppId(), null, null);
            RVLogger.d(TAG, appModel.getAppId() + " installApp use basic sadly.");
            if (basicResourceManager != null) {
                ZCacheUtils.setResMngModule(appModel, 2);
                basicResourceManager.installApp(appModel, packageInstallCallback);
            }
        }
    }

    @Override
    public void deleteInstallStatus(String s) {

    }

    @Nullable
    @Override
    public String getInstalledAppVersion(String s) {
        return null;
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        // A null model is ignored; otherwise only the zCache entry keyed by the package URL is
        // removed, and the delegate's copy is left alone.
        if (appModel == null) {
            return;
        }
        String packUrl = ResUtils.getPackUrl(appModel);
        RVProxy.get(IZCacheProxy.class).removeAZCacheRemote(packUrl);
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        //监测zcache是否存在本地文件，不存在的话，就用http方式
        String filepath = ZCacheUtils.getZcacheFilePathRemote(appModel.getAppId(), ResUtils.getPackUrl(appModel), "");
        if (!TextUtils.isEmpty(filepath)) {
            RVLogger.d(TAG, appModel.getAppId() + " getInstallPath use zcache. res = " + filepath);
            return filepath;
        }
        // When a delegate exists its path is returned; without one the caller gets the zCache
        // lookup result as it came back.
        if (basicResourceManager != null) {
            RVLogger.d(TAG, appModel.getAppId() + " getInstallPath use http. res = " + filepath);
            return basicResourceManager.getInstallPath(appModel);
        }
        return filepath;
    }

    @Override
    public void setZcacheFallbackResourceManager(RVResourceManager basicResourceManager) {
        // Replaces any earlier delegate; passing null turns the fallback off again.
        this.basicResourceManager = basicResourceManager;
    }
}
