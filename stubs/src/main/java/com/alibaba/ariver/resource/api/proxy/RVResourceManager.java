// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.proxy): the kernel is not had here.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;

public interface RVResourceManager {

    boolean isAvailable(AppModel appModel);

    boolean isDownloaded(AppModel appModel);

    void downloadApp(AppModel appModel,  boolean urgent,   PackageDownloadCallback downloadCallback);

    /** The download with the caller's extra options; a manager that reads none downloads as above. */
    default void downloadApp(AppModel appModel, boolean urgent, PackageDownloadCallback downloadCallback, android.os.Bundle bundle) {
        downloadApp(appModel, urgent, downloadCallback);
    }

    void installApp(AppModel appModel,  PackageInstallCallback installCallback);

    void deleteDownloadPackage(AppModel appModel);

    String getInstallPath(AppModel appModel);

    void deleteInstallStatus(String s);

    String getInstalledAppVersion(String s);
}
