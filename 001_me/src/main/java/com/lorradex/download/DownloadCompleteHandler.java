/*
 * After a download finishes, this code picks an install mode and then, on a background executor,
 * reports the downloaded package to an install-result listener and a per-download notification
 * listener. onDownloadCompleted hands off to processCompletedDownload, and each method first
 * offers the call to a runtime patch, returning early if one handles it. The mode is computed on
 * the caller's thread. The listener lookup, file check and package parsing run later on the CPU
 * executor.
 */
package com.lorradex.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.aidl.DownloadNotificationListener;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.download11.DownloadManager3;
import com.lorradex.download11.Downloader;
import com.lorradex.download3.DisplayUtils2;
import com.lorradex.download3.InstallListenerHolder;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.install.InstallResultListener;
import com.lorradex.settings4.DownloadSettings;

import java.io.File;

/**
 * 下载完成后续处理器
 * 计算安装模式，并把安装包信息通知给安装结果监听器和通知事件监听器
 */
@VersionInfo(version = {0, 1, 105, 57})
public class DownloadCompleteHandler {
    private static transient IpChange $ipChange;

    /**
     * 处理下载完成后的自动安装逻辑
     */
    public static void onDownloadCompleted(DownloadInfo downloadInfo) {
        IpChange change = $ipChange;
        // When a runtime patch is registered for this key, the call is forwarded with its
        // arguments and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "198995")) {
            change.ipc$dispatch("198995", new Object[]{downloadInfo});
            return;
        }
        processCompletedDownload(downloadInfo);
    }

    /**
     * 处理已完成的下载
     */
    private static void processCompletedDownload(final DownloadInfo downloadInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198992")) {
            change.ipc$dispatch("198992", new Object[]{downloadInfo});
            return;
        }
        final Context appContext = DownloadManager3.getAppContext();
        // 非 APK、被 extra 禁止或网络恢复时不显示通知的下载，除非开启了恢复后自动安装，否则不触发安装（模式 2）
        boolean skipInstall = (downloadInfo.isAutoResumed() && !downloadInfo.isShowNotificationForNetworkResumed()
                || DisplayUtils2.isAutoInstallDisabled(downloadInfo.getExtra())
                || TextUtils.isEmpty(downloadInfo.getMimeType())
                || !downloadInfo.getMimeType().equals("application/vnd.android.package-archive"))
                && DownloadSettings.obtain(downloadInfo.getId()).optInt("auto_install_when_resume", 0) != 1;
        // Mode 2 means installation is not started; otherwise the value returned by startInstall
        // is kept, and below only the value 1 changes which package name gets reported.
        final int installMode = skipInstall ? 2 : DisplayUtils2.startInstall(appContext, downloadInfo.getId(), false);

        // installMode and appContext are final so the anonymous Runnable can capture them; the
        // disk and parsing work runs off the caller's thread.
        DownloadManager3.getCpuExecutor().execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "199010")) {
                    runChange.ipc$dispatch("199010", new Object[]{this});
                    return;
                }
                InstallResultListener installResultListener = InstallListenerHolder.getInstance().getInstallResultListener();
                DownloadNotificationListener eventListener = Downloader.getInstance(appContext)
                        .getDownloadNotificationEventListener(downloadInfo.getId());
                // If neither listener is present, nothing is reported, so the file is never
                // checked or parsed.
                if (installResultListener != null || eventListener != null) {
                    File downloadFile = new File(downloadInfo.getSavePath(), downloadInfo.getName());
                    if (downloadFile.exists()) {
                        try {
                            // Any exception from parsing or from the listener callbacks is caught
                            // and dropped, so a failure only means nothing is reported.
                            PackageInfo packageInfo = DisplayUtils2.getPackageInfo(downloadInfo, downloadFile);
                            if (packageInfo != null) {
                                String packageName;
                                // Example: with mode 0 and a stored package name "x", "x" is
                                // reported; with mode 1 or an empty stored name, the name parsed
                                // from the APK on disk is used instead.
                                if (installMode != 1 && !TextUtils.isEmpty(downloadInfo.getPackageName())) {
                                    packageName = downloadInfo.getPackageName();
                                } else {
                                    packageName = packageInfo.packageName;
                                }

                                if (installResultListener != null) {
                                    // The values 1 and -3 are passed as fixed constants on every
                                    // call; only the id, package name and download time vary per
                                    // download.
                                    installResultListener.onInstallResult(downloadInfo.getId(), 1, packageName, -3, downloadInfo.getDownloadTime());
                                }
                                if (eventListener != null) {
                                    eventListener.onNotify(1, downloadInfo, packageName, "");
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
    }
}
