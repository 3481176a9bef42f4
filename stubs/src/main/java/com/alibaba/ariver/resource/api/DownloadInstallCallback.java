// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api): the kernel is not had here.
package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;

/** A download callback that installs the downloaded package and reports the outcome to the install callback. */
public class DownloadInstallCallback extends PackageDownloadCallback {

    private final AppModel mAppModel;
    private final boolean mNeedInstall;
    private final boolean mNotifyFailure;
    private final PackageInstallCallback mInstallCallback;

    public DownloadInstallCallback(AppModel appModel, boolean needInstall, boolean notifyFailure, PackageInstallCallback installCallback) {
        mAppModel = appModel;
        mNeedInstall = needInstall;
        mNotifyFailure = notifyFailure;
        mInstallCallback = installCallback;
    }

    @Override
    public Object onFailed(String url, int errorCode, String errorMsg) {
        if (mNotifyFailure && mInstallCallback != null) {
            mInstallCallback.onResult(false, errorMsg);
        }
        return null;
    }

    @Override
    public Object onFinish(String filePath) {
        if (!mNeedInstall) {
            if (mInstallCallback != null) {
                mInstallCallback.onResult(true, null);
            }
            return null;
        }
        RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
        if (resourceManager != null) {
            resourceManager.installApp(mAppModel, mInstallCallback);
        } else if (mInstallCallback != null) {
            mInstallCallback.onResult(false, "no resource manager");
        }
        return null;
    }
}
