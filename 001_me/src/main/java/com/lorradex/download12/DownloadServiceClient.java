/*
 * Adapts the download service API to a binder interface that reaches a download service in a
 * separate process, forwarding each call through the volatile remoteService field. That field is
 * filled by bindRemoteService and cleared by unbindRemoteService. While it is null, some calls go
 * to a local DataSourceWrapper fallback, while others return false, 0 or null, or do nothing. A
 * RemoteException is swallowed and yields the same kind of default. Starting the service,
 * submitting or cancelling tasks and cancelling notifications go through the DownloadConfig helper
 * instead of the binder, and in multi-process mode binding also subscribes to pause and cancel
 * actions sent back from the remote side.
 */
package com.lorradex.download12;

import android.app.Notification;
import android.os.IBinder;
import android.os.RemoteException;

import com.lorradex.aidl.DownloadExtra;
import com.lorradex.aidl.DownloadNotificationListener;
import com.lorradex.aidl.IDownloadFileUriProvider;
import com.lorradex.aidl.IDownloadListener;
import com.lorradex.aidl.ProgressObserver;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.cache.DownloadDelegate;
import com.lorradex.cache4.DownloadBridge;
import com.lorradex.cache4.ProcessUtils2;
import com.lorradex.download11.CSJIndependentProcessDownloadService;
import com.lorradex.download11.DownloadConfig;
import com.lorradex.download11.DownloadManager2;
import com.lorradex.download11.DownloadManager3;
import com.lorradex.download11.DownloadServiceApi;
import com.lorradex.download11.Downloader;
import com.lorradex.download11.ForegroundServiceApi;
import com.lorradex.download11.IDownloadService;
import com.lorradex.download4.DownloadChunk;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.download4.DownloadTask;
import com.lorradex.downloader.DownloaderLogger;

import java.util.List;

@VersionInfo({0, 1, 251, 108})
public class DownloadServiceClient implements DownloadServiceApi, ForegroundServiceApi {
    // Log tag passed to DownloaderLogger by the foreground-related methods below.
    public static final String TAG = "o";

    // Helper obtained from DownloadManager3. Its uses are null-checked even though the constructor
    // assigns it.
    public DownloadConfig<CSJIndependentProcessDownloadService> serviceHelper;
    // Volatile so that a binder set or cleared on one thread is seen by callers on other threads;
    // null means not connected.
    public volatile IDownloadService remoteService;
    // Local store used by a subset of methods when no binder is connected. Methods that skip it
    // simply drop the call or return a default.
    public DownloadServiceApi fallbackService = new DataSourceWrapper();

    // Takes the independent-process helper from DownloadManager3 and registers this client with
    // it.
    public DownloadServiceClient() {
        serviceHelper = DownloadManager3.getIndependentService();
        serviceHelper.register(this);
    }

    @Override
    public boolean isProcessAlive() {
        // Reports DownloadManager3's HTTP service readiness, not binder state; isServiceConnected
        // is the binder check.
        return DownloadManager3.isHttpServiceReady();
    }

    @Override
    public void startService() {
        if (this.serviceHelper != null) {
            this.serviceHelper.startService();
        }
    }

    // Passes the notification to the remote updateNotification. If there is no binder, it logs and
    // returns. A failed remote call is ignored, so the caller gets no signal.
    @Override
    public void startForeground(int id, Notification notification) {
        if (remoteService == null) {
            DownloaderLogger.logInfo(TAG, "startForeground, aidlService is null");
            return;
        }
        DownloaderLogger.logVerbose(TAG, "aidlService.startForeground, id = " + id);
        try {
            this.remoteService.updateNotification(id, notification);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void stopForeground(boolean flag, boolean paused) {
        if (remoteService == null) {
            DownloaderLogger.logInfo(TAG, "stopForeground, aidlService is null");
            return;
        }
        DownloaderLogger.logVerbose(TAG, "aidlService.stopForeground");
        try {
            this.remoteService.setGlobalPause(paused);
        } catch (RemoteException e) {
        }
    }

    @Override
    public boolean isServiceForeground() {
        // Returns false both when unbound and when the remote call fails, so callers cannot tell
        // these cases from a service that is truly in the background.
        if (remoteService == null) {
            DownloaderLogger.logInfo(TAG, "isServiceForeground, aidlService is null");
            return false;
        }
        DownloaderLogger.logVerbose(TAG, "aidlService.isServiceForeground");
        try {
            return this.remoteService.isForeground();
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public boolean isServiceConnected() {
        // True as soon as bindRemoteService has stored a binder, and false again after
        // unbindRemoteService.
        return remoteService != null;
    }

    @Override
    public int computeTaskId(String url, String savePath) {
        // The id comes from DownloadManager3 given url and savePath; getDownloadInfoByPath depends
        // on this same mapping.
        return DownloadManager3.getDownloadIdOf(url, savePath);
    }

    @Override
    public void setTaskEnabled(int i, boolean selected) {
        // Falls back to the local store when unbound; once bound, a remote failure is silently
        // dropped.
        if (remoteService == null) {
            this.fallbackService.setTaskEnabled(i, selected);
            return;
        }
        try {
            this.remoteService.setTaskEnabled(i, selected);
        } catch (RemoteException e) {
        }
    }

    @Override
    public boolean isTaskRunning(int id) {
        // No fallback: an unbound client reports every task as not running.
        if (this.remoteService == null) {
            return false;
        }
        try {
            return this.remoteService.isTaskAlive(id);
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public void addSegments(int id, List<DownloadChunk> segments) {
        // Forwards to the remote saveSegments, or adds to the fallback store when unbound.
        if (this.remoteService == null) {
            this.fallbackService.addSegments(id, segments);
            return;
        }
        try {
            this.remoteService.saveSegments(id, segments);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void addSegment(DownloadChunk segment) {
        if (this.remoteService == null) {
            this.fallbackService.addSegment(segment);
            return;
        }
        try {
            this.remoteService.saveSegment(segment);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void updateSegments(int id, List<DownloadChunk> segments) {
        // Dropped when unbound. The multi-process observer in bindRemoteService calls this on a
        // ServiceSlot entry to push copied chunks.
        if (this.remoteService == null) {
            return;
        }
        try {
            this.remoteService.updateSegments(id, segments);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void updateProgress(int id, int currentBytes, long totalBytes) {
        // Forwards to the remote updateTaskBytes with currentBytes as an int and totalBytes as a
        // long.
        if (this.remoteService == null) {
            this.fallbackService.updateProgress(id, currentBytes, totalBytes);
            return;
        }
        try {
            this.remoteService.updateTaskBytes(id, currentBytes, totalBytes);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void updateChunkProgress(int id, int currentBytes, int totalBytes, long segmentDownloaded) {
        // Forwards to the remote updateSegmentProgress; the fallback gets the same four arguments.
        if (this.remoteService == null) {
            this.fallbackService.updateChunkProgress(id, currentBytes, totalBytes, segmentDownloaded);
            return;
        }
        try {
            this.remoteService.updateSegmentProgress(id, currentBytes, totalBytes, segmentDownloaded);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void updateChunkState(int id, int currentBytes, int totalBytes, int segmentState) {
        // Forwards to the remote updateSegmentRange with the segment state as its last argument.
        if (this.remoteService == null) {
            this.fallbackService.updateChunkState(id, currentBytes, totalBytes, segmentState);
            return;
        }
        try {
            this.remoteService.updateSegmentRange(id, currentBytes, totalBytes, segmentState);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void setTaskFlag(int id, boolean val) {
        // Dropped when unbound, with no fallback.
        if (this.remoteService == null) {
            return;
        }
        try {
            this.remoteService.setTaskFlag(id, val);
        } catch (RemoteException e) {
        }
    }

    @Override
    public boolean updateDownloadInfo(DownloadInfo info) {
        // Bound: returns the remote addTask result, or false if the call throws. Unbound: the
        // fallback decides.
        if (this.remoteService == null) {
            return this.fallbackService.updateDownloadInfo(info);
        }
        try {
            return this.remoteService.addTask(info);
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public boolean addDownloadInfo(DownloadInfo info) {
        // Once bound, the result is false after saveTaskInfo whether or not the remote save
        // worked. Only the unbound fallback path can return true.
        if (this.remoteService == null) {
            return this.fallbackService.addDownloadInfo(info);
        }
        try {
            this.remoteService.saveTaskInfo(info);
        } catch (RemoteException e) {
        }
        return false;
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        if (this.remoteService == null) {
            return this.fallbackService.getDownloadInfo(id);
        }
        try {
            return this.remoteService.getTaskInfo(id);
        } catch (RemoteException e) {
            return null;
        }
    }

    @Override
    public DownloadInfo getDownloadInfoByPath(String url, String savePath) {
        // Derives the id with computeTaskId and then looks it up, so it uses the binder or the
        // fallback just as getDownloadInfo does.
        int id = computeTaskId(url, savePath);
        return getDownloadInfo(id);
    }

    @Override
    public List<DownloadChunk> getDownloadChunks(int id) {
        // Returns null if the remote call throws; when unbound, the fallback's list is returned.
        if (this.remoteService == null) {
            return this.fallbackService.getDownloadChunks(id);
        }
        try {
            return this.remoteService.getSegments(id);
        } catch (RemoteException e) {
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByTag(String tag) {
        // Forwards the tag to the remote getTasksByTag.
        if (this.remoteService == null) {
            return this.fallbackService.getDownloadInfosByTag(tag);
        }
        try {
            return this.remoteService.getTasksByTag(tag);
        } catch (RemoteException e) {
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByUrl(String downloadUrl) {
        // The download URL is passed to the remote getTasksByGroup.
        if (this.remoteService == null) {
            return this.fallbackService.getDownloadInfosByUrl(downloadUrl);
        }
        try {
            return this.remoteService.getTasksByGroup(downloadUrl);
        } catch (RemoteException e) {
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByPattern(String matchPattern) {
        // The pattern is passed to the remote getTasksByName.
        if (this.remoteService == null) {
            return this.fallbackService.getDownloadInfosByPattern(matchPattern);
        }
        try {
            return this.remoteService.getTasksByName(matchPattern);
        } catch (RemoteException e) {
            return null;
        }
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByName(String fileName) {
        // The file name is passed to the remote getTasksByHost.
        if (this.remoteService == null) {
            return this.fallbackService.getDownloadInfosByName(fileName);
        }
        try {
            return this.remoteService.getTasksByHost(fileName);
        } catch (RemoteException e) {
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getFinishedDownloads(String token) {
        // No fallback: null when unbound or when the remote getTasksByCategory call throws.
        if (this.remoteService != null) {
            try {
                return this.remoteService.getTasksByCategory(token);
            } catch (RemoteException e) {
            }
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfos() {
        // Returns all tasks from the binder or from the fallback; null if the remote call throws.
        if (this.remoteService == null) {
            return this.fallbackService.getAllDownloadInfos();
        }
        try {
            return this.remoteService.getAllTasks();
        } catch (RemoteException e) {
        }
        return null;
    }

    @Override
    public int getTaskProgress(int id) {
        // Unbound: asks DownloadManager2 for its flag state rather than the fallback store. Bound
        // but failing: returns -1.
        if (remoteService == null) {
            return DownloadManager2.getInstance().getFlagState(id);
        }
        try {
            return this.remoteService.getTaskStatus(id);
        } catch (RemoteException e) {
            return -1;
        }
    }

    @Override
    public void updateTotalBytes(int id, long length) {
        // Forwards to the remote setTaskSize; dropped when unbound.
        if (this.remoteService == null) {
            return;
        }
        try {
            this.remoteService.setTaskSize(id, length);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void updateTaskFlag(int id, boolean val) {
        // Forwards to the remote setTaskWifi; dropped when unbound.
        if (this.remoteService == null) {
            return;
        }
        try {
            this.remoteService.setTaskWifi(id, val);
        } catch (RemoteException e) {
        }
    }

    @Override
    public boolean isTaskPending(int id) {
        // Bound: answered by the remote isTaskPaused. Unbound: answered by the fallback.
        if (this.remoteService == null) {
            return this.fallbackService.isTaskPending(id);
        }
        try {
            return this.remoteService.isTaskPaused(id);
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public boolean hasTask(int id) {
        // Answered by the remote isTaskWaiting; false when unbound or on failure.
        if (this.remoteService == null) {
            return false;
        }
        try {
            return this.remoteService.isTaskWaiting(id);
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public boolean hasFailed(int id) {
        // Forwards to the remote isCompleted query; when unbound, the fallback answers.
        if (this.remoteService == null) {
            return this.fallbackService.hasFailed(id);
        }
        try {
            return this.remoteService.isCompleted(id);
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public boolean isTaskActive(int id) {
        // Returns the result of the remote resumeTask, or false when unbound or on failure.
        if (this.remoteService == null) {
            return false;
        }
        try {
            return this.remoteService.resumeTask(id);
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public void cancelNotification(int id) {
        // Goes through the helper, so it runs whether or not a binder is bound.
        if (this.serviceHelper != null) {
            this.serviceHelper.cancel(id);
        }
    }

    @Override
    public void retryTask(int id) {
        // Bound: calls the remote removeTask. Unbound: calls the fallback's retryTask.
        if (remoteService == null) {
            this.fallbackService.retryTask(id);
            return;
        }
        try {
            this.remoteService.removeTask(id);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void remove(int id) {
        // Forwards to the remote pauseTask; nothing happens when unbound.
        if (remoteService == null) {
            return;
        }
        try {
            this.remoteService.pauseTask(id);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void pause2(int id) {
        // Forwards to the remote cancelTask; nothing happens when unbound.
        if (remoteService == null) {
            return;
        }
        try {
            this.remoteService.cancelTask(id);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void resume(int id) {
        // Forwards to the remote startTask; nothing happens when unbound.
        if (remoteService == null) {
            return;
        }
        try {
            this.remoteService.startTask(id);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void pauseAll() {
        // Unlike pauseTasks, this has no fallback.
        if (remoteService == null) {
            return;
        }
        try {
            this.remoteService.pauseAllTasks();
        } catch (RemoteException e) {
        }
    }

    @Override
    public void pauseTasks(List<String> tags) {
        // The tag list goes to the remote pauseTasks, or to the fallback when unbound.
        if (remoteService == null) {
            this.fallbackService.pauseTasks(tags);
            return;
        }
        try {
            this.remoteService.pauseTasks(tags);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void removeTasks(List<String> tags) {
        // The tag list goes to the remote removeTasks, or to the fallback when unbound.
        if (remoteService == null) {
            this.fallbackService.removeTasks(tags);
            return;
        }
        try {
            this.remoteService.removeTasks(tags);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void removeAllTasks() {
        // Forwards to the remote clearAllTasks, or to the fallback when unbound.
        if (remoteService == null) {
            this.fallbackService.removeAllTasks();
            return;
        }
        try {
            this.remoteService.clearAllTasks();
        } catch (RemoteException e) {
        }
    }

    @Override
    public long getTotalBytes(int id) {
        // Returns the remote getDownloadedBytes value. Unbound and failed calls both give 0, which
        // looks the same as a task with no bytes.
        if (remoteService == null) {
            return 0;
        }
        try {
            return this.remoteService.getDownloadedBytes(id);
        } catch (RemoteException e) {
        }
        return 0;
    }

    @Override
    public int getStatus(int id) {
        // Returns the remote getErrorCode value, or 0 when unbound or on failure.
        if (remoteService == null) {
            return 0;
        }
        try {
            return this.remoteService.getErrorCode(id);
        } catch (RemoteException e) {
        }
        return 0;
    }

    @Override
    public boolean isAnyTaskRunning() {
        // Bound: returns the remote isServiceIdle result. Unbound: asks the fallback.
        if (this.remoteService == null) {
            return this.fallbackService.isAnyTaskRunning();
        }
        try {
            return this.remoteService.isServiceIdle();
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public void notifyDownloadInfo(DownloadInfo downloadInfo) {

    }

    @Override
    public void notifyTaskChanged(int i) {
        // Bound: forwards to the remote deleteTaskFiles. Unbound: notifies the fallback.
        if (this.remoteService == null) {
            this.fallbackService.notifyTaskChanged(i);
            return;
        }
        try {
            this.remoteService.deleteTaskFiles(i);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void startDownload(int id, int nextChunkId, IDownloadListener listener, DownloadDelegate delegate, boolean isCallback) {
        // The listener is wrapped by DownloadBridge with a flag that is false only for
        // DownloadDelegate.SUB. The delegate crosses the binder as its ordinal, so both processes
        // need the same enum order. A null delegate makes ordinal() throw NullPointerException,
        // which the RemoteException handler does not catch.
        if (remoteService == null) {
            return;
        }

        try {
            this.remoteService.enqueueTask(id, nextChunkId, DownloadBridge.toRemoteListener(listener, delegate != DownloadDelegate.SUB), delegate.ordinal(), isCallback);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void startDownloadWithOptions(int id, int nextChunkId, IDownloadListener listener, DownloadDelegate delegate, boolean isCallback, boolean optionEnabled) {
        // Same wrapping and ordinal passing as startDownload, plus optionEnabled, sent through
        // enqueueWithOptions.
        if (remoteService == null) {
            return;
        }
        try {
            this.remoteService.enqueueWithOptions(id, nextChunkId, DownloadBridge.toRemoteListener(listener, delegate != DownloadDelegate.SUB), delegate.ordinal(), isCallback, optionEnabled);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void startDownloadSilently(int id, int nextChunkId, IDownloadListener listener, DownloadDelegate delegate, boolean isCallback) {
        // Same as startDownload but sent through the remote enqueueWithListener.
        if (remoteService == null) {
            return;
        }
        try {
            this.remoteService.enqueueWithListener(id, nextChunkId, DownloadBridge.toRemoteListener(listener, delegate != DownloadDelegate.SUB), delegate.ordinal(), isCallback);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void submitTask(DownloadTask task) {
        // A null task is ignored. Otherwise the task goes to the helper, whatever the binder
        // state.
        if (task == null) {
            return;
        }
        if (this.serviceHelper != null) {
            this.serviceHelper.submit(task);
        }
    }

    @Override
    public void cancelTask(DownloadTask task) {
        // A null task is ignored; cancellation is handled by the helper.
        if (task == null) {
            return;
        }
        if (this.serviceHelper != null) {
            this.serviceHelper.cancel(task);
        }
    }

    @Override
    public void setTaskPriority(int id, int val) {
        // Forwards to the remote updateTaskStatus; ignored when unbound.
        if (this.remoteService != null) {
            try {
                remoteService.updateTaskStatus(id, val);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void registerListener(final ProgressObserver listener) {
        // The observer is adapted by DownloadBridge.toLocalPairCallback before registration. When
        // unbound, nothing is registered, so bindRemoteService must store the binder first.
        if (this.remoteService != null) {
            try {
                remoteService.registerListener(DownloadBridge.toLocalPairCallback(listener));
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public DownloadNotificationListener getTaskInfo(int id) {
        // Adapts the remote getMonitor result with DownloadBridge; null when unbound or on
        // failure.
        if (this.remoteService != null) {
            try {
                return DownloadBridge.toLocalNotificationEventListener(this.remoteService.getMonitor(id));
            } catch (RemoteException e) {
            }
        }
        return null;
    }

    @Override
    public void setTaskInfo(int id, DownloadNotificationListener info) {
        // Wraps the listener for the binder and hands it to the remote setMonitor.
        if (this.remoteService != null) {
            try {
                this.remoteService.setMonitor(id, DownloadBridge.toRemoteNotificationEventListener(info));
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public DownloadExtra getSegmentInfo(int id) {
        // Adapts the remote getProcessService result with DownloadBridge.toLocalDepend; null when
        // unbound or on failure.
        if (this.remoteService != null) {
            try {
                return DownloadBridge.toLocalDepend(this.remoteService.getProcessService(id));
            } catch (RemoteException e) {
            }
        }
        return null;
    }

    @Override
    public IDownloadFileUriProvider getFileUriProvider(int id) {
        // Adapts the remote file URI provider for this id; null when unbound or on failure.
        if (this.remoteService != null) {
            try {
                return DownloadBridge.toLocalFileUriProvider(this.remoteService.getFileUriProvider(id));
            } catch (RemoteException e) {
            }
        }
        return null;
    }

    @Override
    public void bindRemoteService(IBinder binder) {
        // Must be assigned before registerListener below, which does nothing while remoteService
        // is null.
        this.remoteService = IDownloadService.Stub.asInterface(binder);
        // The action observer is installed only in multi-process mode.
        if (ProcessUtils2.isMultiProcess()) {
            registerListener(new ProgressObserver() {

                // Action 1 pauses the task and syncs its chunks, action 2 cancels it
                @Override
                public void onAction(int id, int action) {
                    // After the local pause, the chunks from ServiceSlot.get(false) are copied
                    // with ProcessUtils2.copyChunks and written through ServiceSlot.get(true). A
                    // null chunk list skips the write, and action values other than 1 and 2 are
                    // ignored.
                    if (action == 1) {
                        Downloader.getInstance(DownloadManager3.getAppContext()).pause(id);
                        List<DownloadChunk> downloadChunks = ServiceSlot.get(false).getDownloadChunks(id);
                        if (downloadChunks != null) {
                            List<DownloadChunk> downloadChunks2 = ProcessUtils2.copyChunks(downloadChunks);
                            ServiceSlot.get(true).updateSegments(id, downloadChunks2);
                        }
                    } else if (action == 2) {
                        Downloader.getInstance(DownloadManager3.getAppContext()).cancel(id);
                    }
                }
            });
        }
    }

    @Override
    public void unbindRemoteService() {
        // Afterwards, calls go to the fallback or return defaults as if no binder had been bound.
        this.remoteService = null;
    }
}
