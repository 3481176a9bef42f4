/*
 * Turns the outcome of a network check into install-status records for a download model.
 * checkNetworkThenHandle asks the network utility for a reachability check, using an interval read
 * from settings, and passes the boolean it gets to handleStatus. handleStatus maps status codes 4,
 * 5 and 7 to a recorder scene and, on a false result, calls back into the task or re-posts a
 * queued Runnable. The single shared instance owns pendingTasks, keyed by model id, and
 * handleStatus consumes entries from it only for status 7.
 */
package com.lorradex.download10;

import com.lorradex.ad.AdDownloadModel;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.download6.DownloadTaskManager;
import com.lorradex.model.DownloadModel;
import com.lorradex.network.NetworkCheckCallback;
import com.lorradex.network.TrusTinNetworkUtils;
import com.lorradex.record.QuickAppRecorder;

import java.util.concurrent.ConcurrentHashMap;

@VersionInfo(versionCodes = {0, 1, 271, 23})
public class DownloadScheduler {
    public static String TAG = "v";
    // Volatile so that the double-checked locking in getInstance never hands out a partly built
    // scheduler.
    public static volatile DownloadScheduler instance;
    // Runnables keyed by model id that wait on a status-7 outcome; handleStatus removes them and
    // runs them only when that outcome is false.
    public ConcurrentHashMap<Long, Runnable> pendingTasks = null;

    public DownloadScheduler() {
        pendingTasks = new ConcurrentHashMap<Long, Runnable>();
    }

    public static DownloadScheduler getInstance() {
        if (instance == null) {
            synchronized (DownloadScheduler.class) {
                if (instance == null) {
                    instance = new DownloadScheduler();
                }
            }
        }
        return instance;
    }

    // For status 4 or 5, a false result also reports false to info; any other status except 7 only
    // sets the funnel type on an ad model and reads the id.
    public void handleStatus(final SimpleDownloadTask info, final boolean result, final int status, final DownloadModel model) {
        if (model instanceof AdDownloadModel) {
            ((AdDownloadModel) model).setFunnelType(3);
        }

        final long id = model.getId();

        switch (status) {
            case 4:
                if (result) {
                    notifyStatus(id, true, 2);
                } else {
                    notifyStatus(id, false, 2);
                    info.onInstallConfirmChecked(false);
                }
                break;
            case 5:
                if (result) {
                    notifyStatus(id, true, 1);
                } else {
                    notifyStatus(id, false, 1);
                    info.onAppExitChecked(false);
                }
                break;
            case 7:
                // The entry is removed before result is checked, so a success also drops the
                // queued task and nothing is left over for a later call.
                Runnable pendingTask = pendingTasks.remove(id);
                if (result) {
                    QuickAppRecorder.getInstance().record(id, 1);
                    notifyStatus(id, true, 1);
                } else {
                    if (pendingTask != null) {
                        // On failure, the queued work is replayed on the task manager's handler
                        // rather than run on the calling thread.
                        DownloadTaskManager.getInstance().getHandler().post(pendingTask);
                    }
                    notifyStatus(id, false, 1);
                }
                break;
            default:
                break;
        }
    }

    private void notifyStatus(long id, boolean result, int installScene) {
        QuickAppRecorder.getInstance().record(id, result, installScene);
        if (result) {
            // Only successful outcomes fire the global progress callback, with every model
            // argument null and 3 as the final argument.
            ServiceSlot.getProgressCallback().onProgress(null, null, null, null, null, 3);
        }
    }



    public void checkNetworkThenHandle(final SimpleDownloadTask info, final int status,
                                       final DownloadModel model) {
        TrusTinNetworkUtils.getInstance().checkNetwork(new NetworkCheckCallback() {
            @Override
            public void onResult(boolean networkAccessible) {
                handleStatus(info, networkAccessible, status, model);
            }
        }, getQuickCheckInterval());
    }

    public long getQuickCheckInterval() {
        // If the key is missing, or no settings provider is set (getSettings then gives an empty
        // object), the value is 1200.
        return ServiceSlot.getSettings().optLong("quick_app_check_internal", 1200L);
    }

    public static boolean isInvalidStatus(DownloadInfo info) {
        return info == null || info.getStatus() == 0 || info.getStatus() == -4;
    }
}
