package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;

public interface RVResourceExtManager {

    boolean isAvailable(AppModel appModel);

    boolean isDownloaded(AppModel appModel);

    void downloadApp(AppModel appModel, boolean updateManually,  PackageDownloadCallback packageDownloadCallback);

    void downloadApp(AppModel appModel, boolean updateManually,  PackageDownloadCallback packageDownloadCallback, Bundle extras);

    void installApp(AppModel appModel,  PackageInstallCallback packageInstallCallback);

    void deleteInstallStatus(String s);

    String getInstalledAppVersion(String s);

    void deleteDownloadPackage(AppModel appModel);

    String getInstallPath(AppModel appModel);

    void setZcacheFallbackResourceManager(RVResourceManager basicResourceManager);
}
