/*
 * Turns download lifecycle callbacks into notification updates for downloads whose
 * canShowNotification is true. Each callback first runs the base listener's handling. It then
 * finds the notifier for the download id in NotificationRegistry, or gets one from the subclass's
 * createNotifier, and pushes byte counts and an int status code to it. Only onPrepare registers a
 * notifier, and onProgress takes a separate path that sends byte counts alone.
 */
package com.lorradex.aidl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.download.error.BaseException;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.notification.DownloadErrorHandler;
import com.lorradex.notification.NotificationRegistry;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0,1, 78, 72})
public abstract class AbstractNotificationListener extends AbsDownloadListener implements DownloadListenerExtension {
    // When set and AndroidInstantRuntime.support accepts a method's key, that method passes its
    // arguments to ipc$dispatch and returns without running its own body.
    private static transient IpChange $ipChange;
    @Override
    public void onPrepare(DownloadInfo downloadModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "197999")) {
            ipChange.ipc$dispatch("197999", new Object[]{this, downloadModel});
            return;
        }
        super.onPrepare(downloadModel);
        // Must run before updateNotification, so that the notifier it registers is found there by
        // id.
        showNotification(downloadModel);
        updateNotification(1, downloadModel, null, true);
    }

    @Override
    public void onStart(DownloadInfo downloadModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198022")) {
            ipChange.ipc$dispatch("198022", new Object[]{this, downloadModel});
            return;
        }
        super.onStart(downloadModel);
        // Start, pause, success and failure differ only in the code sent (2, -2, -3 and -1), all
        // with forcePrepare false; only onFailed passes a non-null exception.
        updateNotification(2, downloadModel, null, false);
    }

    @Override
    public void onProgress(DownloadInfo downloadModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198006")) {
            ipChange.ipc$dispatch("198006", new Object[]{this, downloadModel});
            return;
        }
        super.onProgress(downloadModel);
        updateProgressNotification(downloadModel);
    }

    @Override
    public void onPause(DownloadInfo downloadModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "197985")) {
            ipChange.ipc$dispatch("197985", new Object[]{this, downloadModel});
            return;
        }
        super.onPause(downloadModel);
        updateNotification(-2, downloadModel, null, false);
    }

    @Override
    public void onSuccessed(DownloadInfo downloadModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198034")) {
            ipChange.ipc$dispatch("198034", new Object[]{this, downloadModel});
            return;
        }
        super.onSuccessed(downloadModel);
        updateNotification(-3, downloadModel, null, false);
    }

    @Override
    public void onFailed(DownloadInfo downloadModel, BaseException baseException) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "197972")) {
            ipChange.ipc$dispatch("197972", new Object[]{this, downloadModel, baseException});
            return;
        }
        super.onFailed(downloadModel, baseException);
        updateNotification(-1, downloadModel, baseException, false);
    }

    // Creates and registers a notifier the first time a download id is seen; when one is already
    // registered, it is bound to the current DownloadInfo instead.
    private void showNotification(DownloadInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "197968")) {
            ipChange.ipc$dispatch("197968", new Object[]{this, info});
            return;
        }
        if ((info == null)) {
            return;
        }
        if (info.canShowNotification()) {
            DownloadErrorHandler notifier = NotificationRegistry.getInstance().find(info.getId());
            if ((null == notifier)) {
                notifier = createNotifier();
                NotificationRegistry.getInstance().register(notifier);
            } else {
                notifier.bind(info);
            }
        }
    }

    // Ignores a null info or a download that may not show notifications. On a registry miss, a
    // notifier from createNotifier receives the update without being registered.
    private void updateNotification(int notifyStatus, DownloadInfo info, BaseException e, boolean forcePrepare) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198052")) {
            ipChange.ipc$dispatch("198052", new Object[]{this, Integer.valueOf(notifyStatus), info, e, Boolean.valueOf(forcePrepare)});
            return;
        }
        if ((info == null)) {
            return;
        }
        if (info.canShowNotification()) {
            // Code 4 is dropped here; no caller in this class passes it, and downloads in status 4
            // report bytes through updateProgressNotification.
            if (4 == notifyStatus) {
                return;
            }
            DownloadErrorHandler notifier = NotificationRegistry.getInstance().find(info.getId());
            if ((notifier == null)) {
                notifier = createNotifier();
            }
            notifier.setTotalBytes(info.getTotalBytes());
            // a finished download shows its total size as the current size
            if ((-3 == notifyStatus)) {
                // Example: total 5000 and current 4990 give 5000 of 5000 for code -3, and 4990 of
                // 5000 for any other code.
                notifier.setBytes(info.getTotalBytes());
            } else {
                notifier.setBytes(info.getCurBytes());
            }
            notifier.setStatus(notifyStatus, e, forcePrepare);
        }
    }

    private void updateProgressNotification(DownloadInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198041")) {
            ipChange.ipc$dispatch("198041", new Object[]{this, info});
            return;
        }
        if (info == null) {
            return;
        }
        if (info.canShowNotification()) {
            // Only downloads whose own status is 4 update progress; any other status returns
            // without touching a notifier.
            if (info.getStatus() != 4) {
                return;
            }
            DownloadErrorHandler notifier = NotificationRegistry.getInstance().find(info.getId());
            if ((null == notifier)) {
                notifier = createNotifier();
            }
            notifier.updateProgress(info.getCurBytes(), info.getTotalBytes());
        }
    }

    @Override
    public void onInstallPending(DownloadInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198083")) {
            ipChange.ipc$dispatch("198083", new Object[]{this, info});
            return;
        }
        if (info == null) {
            return;
        }
        // Code 11 is sent with forcePrepare true unless the download auto-installs without a
        // notification; unlike the other callbacks, no base method runs first.
        if (!info.isAutoInstallWithoutNotification()) {
            updateNotification(11, info, null, true);
        }
    }

    // Called on every registry miss in the three update paths, so it may run more than once for
    // the same download id.
    public abstract DownloadErrorHandler createNotifier();
}
