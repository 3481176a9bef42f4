/*
 * Implements DownloadServiceApi by forwarding each call to one of three objects taken from
 * DownloadManager3 when the instance is built: taskEngine for task control and lookups,
 * taskRepository for stored infos and chunks, and config for notifications, dispatch and liveness.
 * Most methods guard against a null collaborator and then return false, null or 0, or do nothing.
 * A few methods, such as getDownloadedBytes, verifyDownloadedFile, dispatchTask and getTaskConfig,
 * add logic of their own. Progress observers and the per-setting process state are kept outside
 * this class, in DownloadManager3 and the DownloadManager2 singleton.
 */
package com.lorradex.download12;

import android.app.Notification;

import com.lorradex.aidl.DownloadExtra;
import com.lorradex.aidl.DownloadNotificationListener;
import com.lorradex.aidl.IDownloadFileUriProvider;
import com.lorradex.aidl.IDownloadListener;
import com.lorradex.aidl.ProgressObserver;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.download11.CacheBinderSource;
import com.lorradex.download11.DownloadConfig;
import com.lorradex.download11.DownloadManager2;
import com.lorradex.download11.DownloadManager3;
import com.lorradex.download11.DownloadServiceApi;
import com.lorradex.cache.DownloadDelegate;
import com.lorradex.download.error.BaseException;
import com.lorradex.download4.DownloadChunk;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.download4.DownloadTask;
import com.lorradex.downloader.DownloaderLogger;
import com.lorradex.monitor.DownloadMonitor;
import com.lorradex.settings4.DownloadSettings;
import com.lorradex.cache4.FlagUtils;
import com.lorradex.cache4.ProcessUtils2;

import java.util.List;

@VersionInfo(versions = {0, 1, 251, 262})
public class DownloadService2 implements DownloadServiceApi {
    // Set once in the constructor from DownloadManager3.getIdGenerator(); every method that uses
    // it checks it for null first.
    public final IdGenerator taskEngine;
    // Set from DownloadManager3.getChunkCntCalculator(). Some methods guard it and others, from
    // getChunks onward, call it directly.
    public final CacheBinderSource taskRepository;
    // Chosen by the constructor flag and used for notifications, visibility, dispatch,
    // cancellation and liveness checks.
    public final DownloadConfig config;
    // Read once at construction, so a later change to the "service_alive" setting has no effect on
    // an existing instance.
    public final boolean serviceAlive;

    public DownloadService2() {
        this(false);
    }

    // When independent is true, config comes from getIndependentService(); otherwise it comes from
    // getLaunchHandler(). The no-argument constructor passes false.
    public DownloadService2(boolean independent) {
        this.taskEngine = DownloadManager3.getIdGenerator();
        this.taskRepository = DownloadManager3.getChunkCntCalculator();
        if (!independent) {
            this.config = DownloadManager3.getLaunchHandler();
        } else {
            this.config = DownloadManager3.getIndependentService();
        }
        DownloadSettings settings = DownloadSettings.getDefault();
        // Falls back to false when the default settings hold no "service_alive" entry.
        this.serviceAlive = settings.getBoolean("service_alive", false);
    }

    @Override
    public void pauseTask(int downloadId) {
        if (taskEngine != null) {
            taskEngine.pause(downloadId);
        }
    }

    @Override
    public void setTaskPaused(int downloadId, boolean paused) {
        if (taskEngine != null) {
            taskEngine.setPaused(downloadId, paused);
        }
    }

    @Override
    public boolean isRunning(int downloadId) {
        if (taskEngine != null) {
            return taskEngine.isRunning(downloadId);
        }
        return false;
    }

    @Override
    public void removeTask(int downloadId) {
        if (taskEngine != null) {
            taskEngine.remove(downloadId);
        }
    }

    @Override
    public void startTask(int downloadId) {
        if (taskEngine != null) {
            taskEngine.start(downloadId);
        }
    }

    @Override
    public void pauseAll() {
        if (taskEngine != null) {
            taskEngine.pauseAll();
        }
    }

    @Override
    public List<DownloadInfo> getTasksByUrl(String url) {
        // Returns null rather than an empty list when there is no repository, so callers must test
        // for null.
        if (taskRepository != null) {
            return taskRepository.getInfosByUrl(url);
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getAllTasks() {
        if (taskRepository != null) {
            return taskRepository.getAllInfos();
        }
        return null;
    }

    @Override
    public void removeTasks(List<String> urls) {
        if (taskEngine != null) {
            taskEngine.removeTasks(urls);
        }
    }

    @Override
    public void startTasks(List<String> urls) {
        if (taskEngine != null) {
            taskEngine.startTasks(urls);
        }
    }

    @Override
    public long getDownloadedBytes(int downloadId) {
        // Each missing-data case yields 0, so the caller cannot tell "nothing downloaded" from "no
        // record".
        if (taskRepository == null) {
            return 0;
        }
        DownloadInfo info = taskRepository.getInfo(downloadId);
        if (info == null) {
            return 0;
        }
        int chunkCount = info.getChunkCount();
        // With zero or one chunk, the byte count stored on the info is used directly, and no chunk
        // list is loaded.
        if (chunkCount <= 1) {
            return info.getCurBytes();
        }
        List<DownloadChunk> chunkList = taskRepository.getChunkList(downloadId);
        // The stored chunk list must match the recorded chunk count exactly. For example, with
        // chunkCount 3 and only 2 stored chunks, the method returns 0 instead of a partial sum.
        if (chunkList == null || chunkList.size() != chunkCount) {
            return 0;
        }
        return ProcessUtils2.sumBytes(chunkList);
    }

    @Override
    public int getStatus2(int downloadId) {
        // A result of 0 from an absent engine or an unknown id cannot be told apart from a task
        // whose stored status is 0.
        if (taskEngine == null) {
            return 0;
        }
        DownloadInfo info = taskEngine.getInfo(downloadId);
        if (info == null) {
            return 0;
        }
        return info.getStatus();
    }

    @Override
    public boolean hasTask(int downloadId) {
        if (taskEngine != null) {
            return taskEngine.hasTask(downloadId);
        }
        return false;
    }

    @Override
    public DownloadInfo getDownloadInfo(int downloadId) {
        if (taskEngine != null) {
            return taskEngine.getInfo(downloadId);
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getTasksByGroup(String group) {
        if (taskEngine != null) {
            return taskEngine.getByGroup(group);
        }
        return null;
    }

    @Override
    public List<DownloadChunk> getChunks(int downloadId) {
        // Calls taskRepository without a null guard, so this relies on the field having been set.
        return taskRepository.getChunkList(downloadId);
    }

    @Override
    public DownloadInfo getTaskByUrlAndPath(String url, String path) {
        // The id comes from DownloadManager3.getDownloadIdOf(url, path) and is then resolved
        // through getDownloadInfo, which returns null when taskEngine is null.
        return getDownloadInfo(DownloadManager3.getDownloadIdOf(url, path));
    }

    @Override
    public int getTaskId(String url, String path) {
        return DownloadManager3.getDownloadIdOf(url, path);
    }

    @Override
    public List<DownloadInfo> getTasksByPath(String path) {
        if (taskRepository != null) {
            return taskRepository.getInfosByPath(path);
        }
        return null;
    }

    @Override
    public void setTaskEnabled(int downloadId, boolean enabled) {
        if (taskEngine != null) {
            taskEngine.setEnabled(downloadId, enabled);
        }
    }

    // Not part of DownloadServiceApi. verifyDownloadedFile calls it when bit 25 is not set.
    public void setTaskFlag(int downloadId, boolean flag) {
        if (taskEngine != null) {
            taskEngine.setFlag(downloadId, flag);
        }
    }

    @Override
    public void deleteTaskFile(int downloadId) {
        if (taskEngine != null) {
            taskEngine.deleteFile(downloadId);
        }
    }

    @Override
    public void enqueueTask(int downloadId, int priority, IDownloadListener listener, DownloadDelegate delegate, boolean append) {
        if (taskEngine != null) {
            taskEngine.enqueue(downloadId, priority, listener, delegate, append);
        }
    }

    @Override
    public void enqueueTaskAndNotify(int downloadId, int priority, IDownloadListener listener, DownloadDelegate delegate, boolean append, boolean notify) {
        if (taskEngine != null) {
            taskEngine.enqueueAndNotify(downloadId, priority, listener, delegate, append, notify);
        }
    }

    @Override
    public void registerTask(int downloadId, int priority, IDownloadListener listener, DownloadDelegate delegate, boolean append) {
        if (taskEngine != null) {
            taskEngine.register(downloadId, priority, listener, delegate, append);
        }
    }

    @Override
    public boolean verifyDownloadedFile(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        // The check uses the info's status, save path and name. Nothing is marked when the check
        // fails.
        boolean valid = ProcessUtils2.isValidFile(info.getStatus(), info.getSavePath(), info.getName());
        if (valid) {
            // With bit 25 (value 33554432) set in FlagUtils, a verified task is marked through
            // setEnabled; otherwise it is marked through setFlag. Either call is skipped when
            // taskEngine is null.
            if (FlagUtils.hasFlag(1 << 25)) {
                setTaskEnabled(info.getId(), true);
            } else {
                setTaskFlag(info.getId(), true);
            }
        }
        return valid;
    }

    @Override
    public void showNotification(int id, Notification notification) {
        if (config != null) {
            config.showNotification(id, notification);
        }
    }

    @Override
    public void setNotificationVisible(boolean always, boolean visible) {
        if (config != null) {
            // Only the visible argument reaches config.
            config.setVisible(visible);
        }
    }

    @Override
    public boolean isServiceReady() {
        if (config != null) {
            return config.isReady();
        }
        return false;
    }

    @Override
    public boolean isDownloadEnabled() {
        // Depends only on DownloadManager3 state, not on any field of this instance.
        return DownloadManager3.isHttpServiceReady();
    }

    @Override
    public List<DownloadInfo> getTasksByTitle(String keyword) {
        if (taskRepository != null) {
            return taskRepository.getInfosByTitle(keyword);
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getTasksByFolder(String folder) {
        if (taskEngine != null) {
            return taskEngine.findByFolder(folder);
        }
        return null;
    }

    @Override
    public void dispatchTask(DownloadTask task) {
        // With no config, the task is not run. Instead, an error with code 1003 is reported to
        // DownloadMonitor, together with the task's current status, or 0 when it has no info. A
        // null task with a null config is dropped silently.
        if (config != null) {
            config.dispatch(task);
        } else if (task != null) {
            DownloadMonitor.reportError(task.getMonitorDepend(), task.getDownloadInfo(),
                    new BaseException(1003, "downloadServiceHandler is null"),
                    task.getDownloadInfo() != null ? task.getDownloadInfo().getStatus() : 0);
        }
    }

    @Override
    public void cancelDownloadTask(DownloadTask task) {
        if (config != null) {
            config.cancelTask(task);
        }
    }

    @Override
    public boolean isTaskFinished(int downloadId) {
        if (taskEngine != null) {
            return taskEngine.isFinished(downloadId);
        }
        return false;
    }

    @Override
    public void releaseResources(int flag) {
        // The flag argument becomes the DownloaderLogger level; nothing else is touched.
        DownloaderLogger.setLogLevel(flag);
    }

    @Override
    public boolean hasActiveTasks() {
        // From here through replaceChunks, each method calls taskRepository directly, so a null
        // repository throws NullPointerException.
        return taskRepository.hasActive();
    }

    @Override
    public void saveTaskInfo(DownloadInfo info) {
        taskRepository.saveInfo(info);
    }

    @Override
    public void setTaskChunks(int downloadId, List<DownloadChunk> chunks) {
        taskRepository.saveChunks(downloadId, chunks);
    }

    @Override
    public void setSettingEnabled(int settingType, boolean enabled) {
        // Both this method and getSettingValue go through the DownloadManager2 singleton, keyed by
        // the setting type.
        DownloadManager2.getInstance().notifyProcess(settingType, enabled);
    }

    @Override
    public int getSettingValue(int settingType) {
        return DownloadManager2.getInstance().getProcessState(settingType);
    }

    @Override
    public void addChunk(DownloadChunk chunk) {
        taskRepository.addChunk(chunk);
    }

    @Override
    public boolean isTaskStored(DownloadInfo info) {
        return taskRepository.isStored(info);
    }

    @Override
    public boolean hasChunkRecords(int downloadId) {
        return taskRepository.hasRecords(downloadId);
    }

    @Override
    public void clearChunks(int downloadId) {
        // Forwards to resetState for a single download id, while resetDownloadState below clears
        // the whole repository.
        taskRepository.resetState(downloadId);
    }

    @Override
    public void updateChunkBytes(int downloadId, int chunkIndex, long curBytes) {
        taskRepository.updateBytes(downloadId, chunkIndex, curBytes);
    }

    @Override
    public void updateChunkProgress(int downloadId, int groupId, int chunkIndex, long progress) {
        taskRepository.updateProgress(downloadId, groupId, chunkIndex, progress);
    }

    @Override
    public void updateChunkState(int downloadId, int groupId, int chunkIndex, int state) {
        taskRepository.updateState(downloadId, groupId, chunkIndex, state);
    }

    @Override
    public boolean isChunkReady(int downloadId) {
        return taskRepository.isReady(downloadId);
    }

    @Override
    public void resetDownloadState() {
        taskRepository.clearAll();
    }

    @Override
    public void replaceChunks(int downloadId, List<DownloadChunk> chunks) {
        taskRepository.replaceChunks(downloadId, chunks);
    }

    @Override
    public boolean isServiceAlive() {
        if (serviceAlive) {
            // Both conditions must hold: the "service_alive" setting read at construction, and a
            // non-null config that reports itself alive.
            return config != null && config.isAlive();
        }
        return false;
    }

    @Override
    public void registerListener(ProgressObserver listener) {
        // Observers are kept in DownloadManager3 and not in this instance, so notifyListeners on
        // any instance reaches them.
        DownloadManager3.addHandler(listener);
    }

    @Override
    public void notifyListeners(int downloadId, int status) {
        // getHandlers() is called twice, once for the null check and once to iterate. Null entries
        // are skipped, and each observer receives the status first and the id second.
        if (DownloadManager3.getHandlers() != null) {
            for (ProgressObserver observer : DownloadManager3.getHandlers()) {
                if (observer != null) {
                    observer.onNotify(status, downloadId);
                }
            }
        }
    }

    @Override
    public DownloadNotificationListener getTaskOptions(int downloadId) {
        if (taskEngine != null) {
            return taskEngine.getOptions(downloadId);
        }
        return null;
    }

    @Override
    public DownloadExtra getTaskConfig(int downloadId) {
        DownloadExtra extra = null;
        if (taskEngine != null) {
            extra = taskEngine.getExtra(downloadId);
        }
        // When taskEngine is null or has no extra for the id, the shared
        // DownloadManager3.getDownloadHandler() value is returned instead of null.
        return extra == null ? DownloadManager3.getDownloadHandler() : extra;
    }

    @Override
    public void setTaskOptions(int downloadId, DownloadNotificationListener options) {
        if (taskEngine != null) {
            taskEngine.setOptions(downloadId, options);
        }
    }

    @Override
    public IDownloadFileUriProvider getFileUriProvider(int downloadId) {
        if (taskEngine != null) {
            return taskEngine.getUriProvider(downloadId);
        }
        return null;
    }

    @Override
    public void setTaskTotalBytes(int downloadId, long totalBytes) {
        if (taskEngine != null) {
            taskEngine.setTotal(downloadId, totalBytes);
        }
    }

    // Does nothing; the collaborators are already obtained in the constructor.
    @Override
    public void startService() {
    }
}
