/*
 * Binder-side implementation of the IDownloadService AIDL interface that hands almost every call
 * to one DownloadService2, built with true when the stub is constructed. AIDL-typed tasks,
 * listeners and monitors coming in are wrapped into local types by DownloadBridge before they
 * reach the delegate. Local objects the delegate returns are wrapped back into AIDL types before
 * they are sent out. Each delegating method first checks the delegate reference and falls back to
 * a neutral result (nothing, false, 0, 0L or null). setTaskFlag and getTaskStatus instead go
 * straight to the DownloadManager2 singleton.
 */
package com.lorradex.download12;

import android.app.Notification;
import android.os.RemoteException;

import com.lorradex.aidl.AidlFileProvider;
import com.lorradex.aidl.DownloadAidlListener;
import com.lorradex.aidl.DownloadEventListener;
import com.lorradex.aidl.DownloadMonitor;
import com.lorradex.aidl.NotificationClickCallback;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.cache4.DownloadBridge;
import com.lorradex.cache4.ProcessUtils2;
import com.lorradex.download11.DownloadManager2;
import com.lorradex.download11.DownloadServiceApi;
import com.lorradex.download11.IDownloadService;
import com.lorradex.download4.DownloadAidlTask;
import com.lorradex.download4.DownloadChunk;
import com.lorradex.download4.DownloadInfo;

import java.util.List;

/**
 * AIDL服务Stub
 * 委托给DownloadService2处理
 */
@VersionInfo(version = {0, 1, 251, 149})
public class DownloadServiceStub extends IDownloadService.Stub {
    public static final String TAG = "ju";
    
    // DownloadService2作为真实实现
    public final DownloadServiceApi delegate = new DownloadService2(true);
    
    // The delegate never receives the AIDL task object itself, only the local task that
    // DownloadBridge.toLocalTask builds from it, so the delegate works with local types only.
    @Override
    public void registerCallback(DownloadAidlTask task) throws RemoteException {
        if (delegate == null) return;
        // 转换为本地Task并注册
        delegate.registerCallback(DownloadBridge.toLocalTask(task));
    }
    
    @Override
    public void cancelTask(int taskId) throws RemoteException {
        if (delegate == null) return;
        delegate.cancelTask(taskId);
    }
    
    @Override
    public void setTaskWifi(int taskId, boolean flag) throws RemoteException {
        if (delegate == null) return;
        delegate.setTaskWifi(taskId, flag);
    }
    
    // The boolean is the delegate's answer passed through unchanged; without a delegate it is
    // false, the same value a refused resume would give.
    @Override
    public boolean resumeTask(int taskId) throws RemoteException {
        if (delegate == null) return false;
        return delegate.resumeTask(taskId);
    }
    
    @Override
    public void startTask(int taskId) throws RemoteException {
        if (delegate == null) return;
        delegate.startTask(taskId);
    }
    
    @Override
    public void pauseTask(int taskId) throws RemoteException {
        if (delegate == null) return;
        delegate.pauseTask(taskId);
    }
    
    @Override
    public void pauseAllTasks() throws RemoteException {
        if (delegate == null) return;
        delegate.pauseAllTasks();
    }
    
    // The 0L fallback is the same value a task with no bytes yet would report, so a zero result
    // alone does not show that the task exists.
    @Override
    public long getDownloadedBytes(int taskId) throws RemoteException {
        if (delegate == null) return 0L;
        return delegate.getDownloadedBytes(taskId);
    }
    
    @Override
    public int getErrorCode(int taskId) throws RemoteException {
        if (delegate == null) return 0;
        return delegate.getErrorCode(taskId);
    }
    
    @Override
    public boolean isTaskWaiting(int taskId) throws RemoteException {
        if (delegate == null) return false;
        return delegate.isTaskWaiting(taskId);
    }
    
    // Null comes back both when there is no delegate and whenever the delegate itself finds
    // nothing, so callers must check for it.
    @Override
    public DownloadInfo getTaskInfo(int taskId) throws RemoteException {
        if (delegate == null) return null;
        return delegate.getTaskInfo(taskId);
    }
    
    // This and the other list queries below return the delegate's list as is, with null as the
    // fallback, so callers have to handle null as well as an empty list.
    @Override
    public List<DownloadInfo> getTasksByGroup(String groupName) throws RemoteException {
        if (delegate == null) return null;
        return delegate.getTasksByGroup(groupName);
    }
    
    @Override
    public List<DownloadChunk> getSegments(int taskId) throws RemoteException {
        if (delegate == null) return null;
        return delegate.getSegments(taskId);
    }
    
    // The lookup key is the pair of url and filePath, both passed to the delegate unchanged; 0 is
    // returned without a delegate.
    @Override
    public int findTaskId(String url, String filePath) throws RemoteException {
        if (delegate == null) return 0;
        return delegate.findTaskId(url, filePath);
    }
    
    @Override
    public DownloadInfo getInfoByNameAndPath(String name, String path) throws RemoteException {
        if (delegate == null) return null;
        return delegate.getInfoByNameAndPath(name, path);
    }
    
    @Override
    public List<DownloadInfo> getTasksByTag(String tag) throws RemoteException {
        if (delegate == null) return null;
        return delegate.getTasksByTag(tag);
    }
    
    @Override
    public List<DownloadInfo> getTasksByHost(String host) throws RemoteException {
        if (delegate == null) return null;
        return delegate.getTasksByHost(host);
    }
    
    @Override
    public List<DownloadInfo> getTasksByName(String name) throws RemoteException {
        if (delegate == null) return null;
        return delegate.getTasksByName(name);
    }
    
    @Override
    public List<DownloadInfo> getAllTasks() throws RemoteException {
        if (delegate == null) return null;
        return delegate.getAllTasks();
    }
    
    // Ids travel here as strings, unlike the int ids of the single-task methods, and the list goes
    // to the delegate without conversion.
    @Override
    public void pauseTasks(List<String> taskIds) throws RemoteException {
        if (delegate == null) return;
        delegate.pauseTasks(taskIds);
    }
    
    @Override
    public void removeTasks(List<String> taskIds) throws RemoteException {
        if (delegate == null) return;
        delegate.removeTasks(taskIds);
    }
    
    @Override
    public void setTaskEnabled(int taskId, boolean enabled) throws RemoteException {
        if (delegate == null) return;
        delegate.setTaskEnabled(taskId, enabled);
    }
    
    @Override
    public void setTaskBackground(int taskId, boolean background) throws RemoteException {
        if (delegate == null) return;
        delegate.setTaskEnabled(taskId, background);
    }
    
    @Override
    public void deleteTaskFiles(int taskId) throws RemoteException {
        if (delegate == null) return;
        delegate.deleteTaskFiles(taskId);
    }
    
    // Two conversions happen before forwarding: the AIDL listener is wrapped by
    // DownloadBridge.toLocalListener, and maxRetry goes through ProcessUtils2.toGroupType, so the
    // delegate receives that converted value and not the raw int. enqueueTask and
    // enqueueWithOptions apply the same two conversions.
    @Override
    public void enqueueWithListener(int taskId, int versionCode, DownloadAidlListener listener,
                                    int maxRetry, boolean autoStart) throws RemoteException {
        if (delegate == null) return;
        // 转换Listener
        delegate.enqueueWithListener(taskId, versionCode, DownloadBridge.toLocalListener(listener),
                ProcessUtils2.toGroupType(maxRetry), autoStart);
    }
    
    // Same conversions as enqueueWithListener, but the call goes to the delegate's enqueueTask.
    @Override
    public void enqueueTask(int taskId, int versionCode, DownloadAidlListener listener,
                            int maxRetry, boolean autoStart) throws RemoteException {
        if (delegate == null) return;
        // 转换Listener
        delegate.enqueueTask(taskId, versionCode, DownloadBridge.toLocalListener(listener),
                ProcessUtils2.toGroupType(maxRetry), autoStart);
    }
    
    // Same conversions again, plus the reset flag, which is passed through untouched to the
    // delegate's enqueueWithOptions.
    @Override
    public void enqueueWithOptions(int taskId, int versionCode, DownloadAidlListener listener,
                                   int maxRetry, boolean autoStart, boolean reset) throws RemoteException {
        if (delegate == null) return;
        // 转换Listener
        delegate.enqueueWithOptions(taskId, versionCode, DownloadBridge.toLocalListener(listener),
                ProcessUtils2.toGroupType(maxRetry), autoStart, reset);
    }
    
    // The delegate's boolean result is returned as is; false also covers the case with no
    // delegate.
    @Override
    public boolean saveTaskInfo(DownloadInfo entity) throws RemoteException {
        if (delegate == null) return false;
        return delegate.saveTaskInfo(entity);
    }
    
    // The Notification arrives already unparcelled by the AIDL layer and is handed on with its id
    // unchanged.
    @Override
    public void updateNotification(int notificationId, Notification notification) throws RemoteException {
        if (delegate == null) return;
        delegate.updateNotification(notificationId, notification);
    }
    
    @Override
    public void setGlobalPause(boolean paused) throws RemoteException {
        if (delegate == null) return;
        delegate.setNotificationVisible(true, paused);
    }
    
    @Override
    public boolean isForeground() throws RemoteException {
        if (delegate == null) return false;
        return delegate.isForeground();
    }
    
    @Override
    public void setTaskSize(int taskId, long totalSize) throws RemoteException {
        if (delegate == null) return;
        delegate.setTaskSize(taskId, totalSize);
    }
    
    // Without a delegate this and isServiceIdle both return false, so in that case the service
    // reports neither active tasks nor being idle.
    @Override
    public boolean hasActiveTasks() throws RemoteException {
        if (delegate == null) return false;
        return delegate.hasActiveTasks();
    }
    
    @Override
    public List<DownloadInfo> getTasksByCategory(String category) throws RemoteException {
        if (delegate == null) return null;
        return delegate.getTasksByCategory(category);
    }
    
    @Override
    public boolean isTaskAlive(int taskId) throws RemoteException {
        if (delegate == null) return false;
        return delegate.isTaskAlive(taskId);
    }
    
    @Override
    public void restartTask(int taskId) throws RemoteException {
        if (delegate == null) return;
        delegate.restartTask(taskId);
    }
    
    @Override
    public boolean isServiceIdle() throws RemoteException {
        if (delegate == null) return false;
        return delegate.isServiceIdle();
    }
    
    // This method skips the delegate and has no null guard; it writes through the process-wide
    // DownloadManager2 singleton, so it acts whether or not a delegate exists.
    @Override
    public void setTaskFlag(int taskId, boolean flag) throws RemoteException {
        DownloadManager2.getInstance().setProcessFlag(taskId, flag);
    }
    
    // The value comes from the DownloadManager2 singleton, the object setTaskFlag writes to, not
    // from the delegate's task data.
    @Override
    public int getTaskStatus(int taskId) throws RemoteException {
        return DownloadManager2.getInstance().getFlagState(taskId);
    }
    
    // The chunk is forwarded as received; the stub does no checks on its contents.
    @Override
    public void saveSegment(DownloadChunk chunk) throws RemoteException {
        if (delegate == null) return;
        delegate.saveSegment(chunk);
    }
    
    // true or false comes from the delegate; false is also the result with no delegate.
    @Override
    public boolean addTask(DownloadInfo task) throws RemoteException {
        if (delegate == null) return false;
        return delegate.addTask(task);
    }
    
    @Override
    public boolean isCompleted(int taskId) throws RemoteException {
        if (delegate == null) return false;
        return delegate.isCompleted(taskId);
    }
    
    @Override
    public void removeTask(int taskId) throws RemoteException {
        if (delegate == null) return;
        delegate.removeTask(taskId);
    }
    
    // indexId and bytesRead are forwarded unchanged, with no range checks in the stub.
    @Override
    public void updateTaskBytes(int taskId, int indexId, long bytesRead) throws RemoteException {
        if (delegate == null) return;
        delegate.updateTaskBytes(taskId, indexId, bytesRead);
    }
    
    // segmentStart is declared int and segmentEnd long, and both are passed to the delegate
    // without any conversion.
    @Override
    public void updateSegmentProgress(int taskId, int segmentId, int segmentStart, long segmentEnd) throws RemoteException {
        if (delegate == null) return;
        delegate.updateSegmentProgress(taskId, segmentId, segmentStart, segmentEnd);
    }
    
    // Both new bounds are ints and reach the delegate as given; the stub does not compare them.
    @Override
    public void updateSegmentRange(int taskId, int segmentId, int newStart, int newEnd) throws RemoteException {
        if (delegate == null) return;
        delegate.updateSegmentRange(taskId, segmentId, newStart, newEnd);
    }
    
    @Override
    public boolean isTaskPaused(int taskId) throws RemoteException {
        if (delegate == null) return false;
        return delegate.isTaskPaused(taskId);
    }
    
    // The clear is forwarded as a single call; with no delegate nothing happens.
    @Override
    public void clearAllTasks() throws RemoteException {
        if (delegate == null) return;
        delegate.clearAllTasks();
    }
    
    // The whole list goes to the delegate in one call together with the task id; the stub does not
    // iterate over it.
    @Override
    public void saveSegments(int taskId, List<DownloadChunk> segments) throws RemoteException {
        if (delegate == null) return;
        delegate.saveSegments(taskId, segments);
    }
    
    // Like saveSegments, but forwarded to the delegate's updateSegments.
    @Override
    public void updateSegments(int taskId, List<DownloadChunk> segments) throws RemoteException {
        if (delegate == null) return;
        delegate.updateSegments(taskId, segments);
    }
    
    // The event listener is wrapped by DownloadBridge.toRemotePairCallback and registered through
    // the delegate's registerListener, a different delegate method from the one registerCallback
    // uses.
    @Override
    public void registerCallbackListener(DownloadEventListener callback) throws RemoteException {
        if (delegate == null) return;
        delegate.registerListener(DownloadBridge.toRemotePairCallback(callback));
    }
    
    @Override
    public void updateTaskStatus(int taskId, int state) throws RemoteException {
        if (delegate == null) return;
        delegate.updateTaskStatus(taskId, state);
    }
    
    // The delegate returns a local monitor, and DownloadBridge wraps it into an AIDL
    // DownloadMonitor before it is returned to the caller; setMonitor does the opposite
    // conversion.
    @Override
    public DownloadMonitor getMonitor(int taskId) throws RemoteException {
        if (delegate == null) return null;
        return DownloadBridge.toRemoteNotificationEventListener(delegate.getMonitor(taskId));
    }
    
    // Same outbound pattern as getMonitor: the delegate's local object is wrapped into a
    // NotificationClickCallback, and null is returned without a delegate.
    @Override
    public NotificationClickCallback getProcessService(int taskId) throws RemoteException {
        if (delegate == null) return null;
        return DownloadBridge.toRemoteNotificationClickCallback(delegate.getProcessService(taskId));
    }
    
    // The incoming AIDL monitor is turned into the local type by
    // DownloadBridge.toLocalNotificationEventListener before it is stored under the task id.
    @Override
    public void setMonitor(int taskId, DownloadMonitor listener) throws RemoteException {
        if (delegate == null) return;
        delegate.setMonitor(taskId, DownloadBridge.toLocalNotificationEventListener(listener));
    }
    
    // The delegate's result is wrapped into an AidlFileProvider by
    // DownloadBridge.toRemoteFileUriProvider for the AIDL caller.
    @Override
    public AidlFileProvider getForegroundService(int taskId) throws RemoteException {
        if (delegate == null) return null;
        return DownloadBridge.toRemoteFileUriProvider(delegate.getForegroundService(taskId));
    }
}
