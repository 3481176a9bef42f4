/*
 * Routes download operations to one of two handlers from DownloadHandlerFactory: forProcess(true)
 * for the independent download process and forProcess(false) for the local one. A per-id flag map
 * records which side owns each download. getProcessState reads that flag locally or asks the
 * connected service, and getHandler turns state 1 into the independent handler and any other state
 * into the local one. Single-id calls go to one handler, bulk calls go to both, and list queries
 * merge both results by id. tryDownload first runs getHandlerForTask, which copies cached info and
 * chunks when a task changes sides and then records the new owner through notifyProcess.
 */
package com.lorradex.download11;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.lorradex.aidl.AppDownloadListener2;
import com.lorradex.aidl.DownloadNotificationListener;
import com.lorradex.aidl.DownloadExtra;
import com.lorradex.aidl.DownloadObserver;
import com.lorradex.aidl.IDownloadFileUriProvider;
import com.lorradex.aidl.IDownloadListener;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.cache.DownloadDelegate;
import com.lorradex.cache4.FlagUtils;
import com.lorradex.cache4.ProcessUtils2;
import com.lorradex.download.error.BaseException;
import com.lorradex.download12.DownloadHandleService;
import com.lorradex.download12.DownloadHandlerFactory;
import com.lorradex.download4.DownloadChunk;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.download4.DownloadTask;
import com.lorradex.monitor.DownloadMonitor;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 0x6C, 0x48})
public class DownloadManager2 {
    
    // Lazily created singleton; it is volatile so the double-checked locking in getInstance never
    // hands out a partly built object.
    public volatile static DownloadManager2 instance;
    // Maps a download id to TRUE when its work runs on the independent side and FALSE when it runs
    // locally; an absent id means the owner is unknown. Reads and writes go through the
    // synchronized setProcessFlag and getFlagState, because SparseArray itself is not thread-safe.
    public volatile SparseArray<Boolean> processFlags = new SparseArray<>();
    // Handler on the main looper, used by tryDownload to run a delayed start.
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // Observer list; every access synchronizes on the list object itself.
    public volatile List<DownloadObserver> listeners = new ArrayList<>();
    
    // The first null check skips locking once the instance exists, and the second check inside the
    // lock stops two racing threads from each building one.
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }
    
    public void addListener(DownloadObserver downloadObserver) {
        if (downloadObserver == null) {
            return;
        }
        // Observers are registered only outside the service process.
        if (ProcessUtils2.isInServiceProcess()) {
            return;
        }
        // The independent handler is fetched from the factory before registering, and its result
        // is not used here.
        DownloadHandlerFactory.forProcess(true);
        synchronized (listeners) {
            // A duplicate registration (by equals) is ignored, so one observer is never stored
            // twice.
            if (!listeners.contains(downloadObserver)) {
                listeners.add(downloadObserver);
            }
        }
    }
    
    public void removeListener(DownloadObserver downloadObserver) {
        if (downloadObserver == null) {
            return;
        }
        synchronized (listeners) {
            if (listeners.contains(downloadObserver)) {
                listeners.remove(downloadObserver);
            }
        }
    }
    
    public void notifyListeners() {
        synchronized (listeners) {
            for (DownloadObserver downloadObserver : listeners) {
            }
        }
    }
    
    // Records the owner of a download and spreads that record to the other side where the current
    // setup allows.
    public void notifyProcess(int id, boolean independent) {
        setProcessFlag(id, independent);
        // With multi-process support, outside the service process, and with the service connected,
        // the flag is also pushed to the service so both sides report the same state.
        if (DownloadManager3.supportMultiProcess() && !ProcessUtils2.isInServiceProcess()) {
            if (DownloadHandlerFactory.forProcess(true).isServiceConnected()) {
                DownloadHandlerFactory.forProcess(true).syncProcessFlag(id, independent);
            }
        }
        // In single-process mode, a caller that is neither the service nor the main process
        // instead starts DownloadHandleService with a fixed action and the id as an extra; any
        // Throwable from startService is ignored.
        if (!DownloadManager3.isMultiProcess() && !ProcessUtils2.isInServiceProcess() && !ProcessUtils2.isInMainProcess()) {
            try {
                Intent intent = new Intent(DownloadManager3.getAppContext(), DownloadHandleService.class);
                intent.setAction("com.ss.android.downloader.action.PROCESS_NOTIFY");
                intent.putExtra("extra_download_id", id);
                DownloadManager3.getAppContext().startService(intent);
            } catch (Throwable ignored) {
            }
        }
    }
    
    public synchronized void setProcessFlag(int id, boolean independent) {
        processFlags.put(id, independent ? Boolean.TRUE : Boolean.FALSE);
    }
    
    // Returns -1 for unknown or unsupported, 1 for independent and 0 for local. Without
    // multi-process support it is always -1. Inside the service process, or while the service is
    // disconnected, it answers from the local flags; otherwise the connected service answers.
    public int getProcessState(int id) {
        if (!DownloadManager3.supportMultiProcess()) {
            return -1;
        }
        if (ProcessUtils2.isInServiceProcess() || !DownloadHandlerFactory.forProcess(true).isServiceConnected()) {
            return getFlagState(id);
        }
        return DownloadHandlerFactory.forProcess(true).getProcessState(id);
    }
    
    // Example: after setProcessFlag(7, true) this returns 1 for id 7 and 0 after setProcessFlag(7,
    // false); an id that was never set returns -1.
    public synchronized int getFlagState(int id) {
        if (processFlags.get(id) == null) {
            return -1;
        }
        return processFlags.get(id).booleanValue() ? 1 : 0;
    }
    
    // Picks the independent handler only when the state is exactly 1 and the caller is not in the
    // service process. Example: state -1 or 0 gives the local handler, and so does state 1 when
    // called inside the service process.
    public DownloadServiceApi getHandler(int id) {
        boolean independent = true;
        if (getProcessState(id) != 1 || ProcessUtils2.isInServiceProcess()) {
            independent = false;
        }
        return DownloadHandlerFactory.forProcess(independent);
    }
    
    // Chooses the side a task should run on and, when that differs from the recorded owner, first
    // moves cached data across. Returns null when the task or its info is missing.
    private DownloadServiceApi getHandlerForTask(DownloadTask downloadTask) {
        DownloadInfo downloadInfo;
        if (downloadTask == null || (downloadInfo = downloadTask.getDownloadInfo()) == null) {
            return null;
        }
        // The independent side is needed when the info asks for it, when the caller is the service
        // process, or when the caller is not the main process.
        boolean isNeedIndependentProcess = downloadInfo.isNeedIndependentProcess() || ProcessUtils2.isInServiceProcess() || !ProcessUtils2.isInMainProcess();
        int processState = getProcessState(downloadInfo.getId());
        // The task moves to the other process: copy its cached info and chunks across
        if (processState >= 0 && processState != (isNeedIndependentProcess ? 1 : 0)) {
            // The branch runs only when the recorded state is known and differs from the needed
            // one. Example: state 1 with a local need (0) enters; state -1 never enters, since
            // there is nothing to move.
            try {
                // Recorded on the independent side and called from the main process: start the id
                // there, copy its info to the local handler, and copy chunks only when there is
                // more than one chunk.
                if (processState == 1) {
                    if (ProcessUtils2.isInMainProcess()) {
                        DownloadHandlerFactory.forProcess(true).start(downloadInfo.getId());
                        DownloadInfo info = DownloadHandlerFactory.forProcess(true).getDownloadInfo(downloadInfo.getId());
                        if (info != null) {
                            DownloadHandlerFactory.forProcess(false).syncDownloadInfo(info);
                        }
                        if (info.getChunkCount() > 1) {
                            List<DownloadChunk> chunks = DownloadHandlerFactory.forProcess(true).getChunks(downloadInfo.getId());
                            if (chunks != null) {
                                DownloadHandlerFactory.forProcess(false).syncChunks(downloadInfo.getId(), ProcessUtils2.copyChunks(chunks));
                            }
                        }
                    }
                } else if (ProcessUtils2.isInMainProcess()) {
                    // Recorded locally and called from the main process: start the id locally and
                    // copy its chunks to the independent handler; the info itself is not copied on
                    // this path.
                    DownloadHandlerFactory.forProcess(false).start(downloadInfo.getId());
                    List<DownloadChunk> chunks = DownloadHandlerFactory.forProcess(false).getChunks(downloadInfo.getId());
                    if (chunks != null) {
                        DownloadHandlerFactory.forProcess(true).syncChunks(downloadInfo.getId(), ProcessUtils2.copyChunks(chunks));
                    }
                } else {
                    // Outside the main process the copy is requested with action 1 to the
                    // independent handler, and the task is flagged so that tryDownload waits
                    // before it starts.
                    downloadTask.setNeedDelayForCacheSync(true);
                    DownloadHandlerFactory.forProcess(true).sendAction(1, downloadInfo.getId());
                }
            } catch (Throwable ignored) {
            }
        }
        // The new owner is recorded whether or not the copy ran or threw.
        notifyProcess(downloadInfo.getId(), isNeedIndependentProcess);
        return DownloadHandlerFactory.forProcess(isNeedIndependentProcess);
    }
    
    public void startDownload(int id) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return;
        }
        handler.start(id);
    }
    
    // In the main process the state goes to both handlers. The flag check only changes the order:
    // independent first when it is set, local first otherwise. Other processes update through the
    // routed handler and then always send action 2 for the id to the independent handler.
    public void updateDownloadState(int id, boolean state) {
        if (ProcessUtils2.isInMainProcess()) {
            if (FlagUtils.hasFlag(8388608)) {
                DownloadServiceApi independentHandler = DownloadHandlerFactory.forProcess(true);
                if (independentHandler != null) {
                    independentHandler.updateState(id, state);
                }
                DownloadServiceApi localHandler = DownloadHandlerFactory.forProcess(false);
                if (localHandler != null) {
                    localHandler.updateState(id, state);
                    return;
                }
                return;
            }
            DownloadServiceApi localHandler = DownloadHandlerFactory.forProcess(false);
            if (localHandler != null) {
                localHandler.updateState(id, state);
            }
            DownloadServiceApi independentHandler = DownloadHandlerFactory.forProcess(true);
            if (independentHandler != null) {
                independentHandler.updateState(id, state);
                return;
            }
            return;
        }
        DownloadServiceApi handler = getHandler(id);
        if (handler != null) {
            handler.updateState(id, state);
        }
        DownloadHandlerFactory.forProcess(true).sendAction(2, id);
    }
    
    public boolean isDownloading(int id) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return false;
        }
        return handler.isDownloading(id);
    }
    
    public void pauseDownload(int id) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return;
        }
        handler.pause(id);
    }
    
    public void deleteDownload(int id) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return;
        }
        handler.delete(id);
    }
    
    public void pauseAll() {
        DownloadServiceApi localHandler = DownloadHandlerFactory.forProcess(false);
        if (localHandler != null) {
            localHandler.pauseAll();
        }
        DownloadServiceApi independentHandler = DownloadHandlerFactory.forProcess(true);
        if (independentHandler != null) {
            independentHandler.pauseAll();
        }
    }
    
    // Like the other single-id getters, this returns a neutral default, here 0, when no handler is
    // available.
    public long getCurrentBytes(int id) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return 0;
        }
        return handler.getCurrentBytes(id);
    }
    
    public int getDownloadStatus(int id) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return 0;
        }
        return handler.getStatus(id);
    }
    
    public boolean hasFinished(int id) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return false;
        }
        return handler.hasFinished(id);
    }
    
    public DownloadInfo getDownloadInfo(int id) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return null;
        }
        return handler.getDownloadInfo(id);
    }
    
    // The id is computed by DownloadManager3 from the two strings. No local lookup is done here.
    public int findDownloadId(String first, String second) {
        return DownloadManager3.getDownloadIdOf(first, second);
    }
    
    // Routes by the computed id, so the info comes from whichever side owns that id.
    public DownloadInfo findDownloadInfo(String first, String second) {
        int findDownloadId = findDownloadId(first, second);
        DownloadServiceApi handler = getHandler(findDownloadId);
        if (handler == null) {
            return null;
        }
        return handler.getDownloadInfo(findDownloadId);
    }
    
    // Unlike the other list queries, this one does no de-duplication. It returns null when both
    // lists are null and one list unchanged when the other is null; otherwise it returns a new
    // list with local entries first, keeping duplicate ids.
    public List<DownloadInfo> getInfosByName(String name) {
        List<DownloadInfo> localInfos = DownloadHandlerFactory.forProcess(false).getInfosByName(name);
        List<DownloadInfo> independentInfos = DownloadHandlerFactory.forProcess(true).getInfosByName(name);
        if (localInfos == null && independentInfos == null) {
            return null;
        }
        if (!(localInfos == null || independentInfos == null)) {
            ArrayList<DownloadInfo> arrayList = new ArrayList<>(localInfos);
            arrayList.addAll(independentInfos);
            return arrayList;
        } else if (localInfos != null) {
            return localInfos;
        } else {
            return independentInfos;
        }
    }
    
    public DownloadNotificationListener getDownloadOptions(int id) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return null;
        }
        return handler.getDownloadOptions(id);
    }
    
    public DownloadExtra getDownloadExtra(int id) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return null;
        }
        return handler.getDownloadExtra(id);
    }
    
    public void setDownloadOptions(int id, DownloadNotificationListener downloadNotificationListener) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return;
        }
        handler.setDownloadOptions(id, downloadNotificationListener);
    }
    
    // Both sides are queried and merged by id through mergeInfos. A missing handler counts as an
    // empty result.
    public List<DownloadInfo> getInfosByUrl(String url) {
        SparseArray<DownloadInfo> sparseArray = new SparseArray<>();
        DownloadServiceApi localHandler = DownloadHandlerFactory.forProcess(false);
        List<DownloadInfo> list = null;
        List<DownloadInfo> localInfos = localHandler != null ? localHandler.getInfosByUrl(url) : null;
        DownloadServiceApi independentHandler = DownloadHandlerFactory.forProcess(true);
        if (independentHandler != null) {
            list = independentHandler.getInfosByUrl(url);
        }
        return mergeInfos(localInfos, list, sparseArray);
    }
    
    // Unions the two lists by id. The first list is read first, so its entry wins when both sides
    // hold the same id, and null entries are skipped. The output is in ascending id order because
    // SparseArray keeps its keys sorted. Example: local [5:A] and independent [5:B, 2:C] give [C,
    // A]. The result is never null, only empty.
    private List<DownloadInfo> mergeInfos(List<DownloadInfo> list, List<DownloadInfo> list2, SparseArray<DownloadInfo> sparseArray) {
        ArrayList<DownloadInfo> arrayList = new ArrayList<>();
        if (list != null) {
            for (DownloadInfo next : list) {
                if (next != null && sparseArray.get(next.getId()) == null) {
                    sparseArray.put(next.getId(), next);
                }
            }
        }
        if (list2 != null) {
            for (DownloadInfo next2 : list2) {
                if (next2 != null && sparseArray.get(next2.getId()) == null) {
                    sparseArray.put(next2.getId(), next2);
                }
            }
        }
        for (int i = 0; i < sparseArray.size(); i++) {
            arrayList.add(sparseArray.get(sparseArray.keyAt(i)));
        }
        return arrayList;
    }
    
    public List<DownloadInfo> getInfosByFileName(String fileName) {
        SparseArray<DownloadInfo> sparseArray = new SparseArray<>();
        DownloadServiceApi localHandler = DownloadHandlerFactory.forProcess(false);
        List<DownloadInfo> list = null;
        List<DownloadInfo> localInfos = localHandler != null ? localHandler.getInfosByFileName(fileName) : null;
        DownloadServiceApi independentHandler = DownloadHandlerFactory.forProcess(true);
        if (independentHandler != null) {
            list = independentHandler.getInfosByFileName(fileName);
        }
        return mergeInfos(localInfos, list, sparseArray);
    }
    
    public void pauseTasks(List<String> list) {
        DownloadServiceApi localHandler = DownloadHandlerFactory.forProcess(false);
        if (localHandler != null) {
            localHandler.pauseTasks(list);
        }
        DownloadServiceApi independentHandler = DownloadHandlerFactory.forProcess(true);
        if (independentHandler != null) {
            independentHandler.pauseTasks(list);
        }
    }
    
    public void deleteTasks(List<String> list) {
        DownloadServiceApi localHandler = DownloadHandlerFactory.forProcess(false);
        if (localHandler != null) {
            localHandler.deleteTasks(list);
        }
        DownloadServiceApi independentHandler = DownloadHandlerFactory.forProcess(true);
        if (independentHandler != null) {
            independentHandler.deleteTasks(list);
        }
    }
    
    public void setDownloadFlag(int id, boolean flag) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return;
        }
        handler.setDownloadFlag(id, flag);
    }
    
    public void resetDownload(int id) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return;
        }
        handler.reset(id);
    }
    
    // Listeners are keyed by their hashCode, and a null listener uses key 0.
    public void addDownloadListener(int id, IDownloadListener iDownloadListener, DownloadDelegate downloadDelegate, boolean flag) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return;
        }
        handler.addListener(id, iDownloadListener == null ? 0 : iDownloadListener.hashCode(), iDownloadListener, downloadDelegate, flag);
    }
    
    public void removeDownloadListener(int id, IDownloadListener iDownloadListener, DownloadDelegate downloadDelegate, boolean flag) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return;
        }
        // The same hashCode key is used here so removal matches the entry made on add.
        handler.removeListener(id, iDownloadListener.hashCode(), iDownloadListener, downloadDelegate, flag);
    }
    
    public void addDownloadListenerWithFlag(int id, IDownloadListener iDownloadListener, DownloadDelegate downloadDelegate, boolean flag, boolean extraFlag) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return;
        }
        handler.addListenerWithFlag(id, iDownloadListener.hashCode(), iDownloadListener, downloadDelegate, flag, extraFlag);
    }
    
    public boolean checkDownloadable(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }
        DownloadServiceApi handler = getHandler(downloadInfo.getId());
        if (handler == null) {
            return false;
        }
        return handler.checkDownloadable(downloadInfo);
    }
    
    // Reports DownloadManager3.isHttpServiceReady rather than reading the process flags.
    public boolean isMultiProcessEnabled() {
        return DownloadManager3.isHttpServiceReady();
    }
    
    public List<DownloadInfo> getInfosByMimeType(String mimeType) {
        SparseArray<DownloadInfo> sparseArray = new SparseArray<>();
        DownloadServiceApi localHandler = DownloadHandlerFactory.forProcess(false);
        List<DownloadInfo> list = null;
        List<DownloadInfo> localInfos = localHandler != null ? localHandler.getInfosByMimeType(mimeType) : null;
        DownloadServiceApi independentHandler = DownloadHandlerFactory.forProcess(true);
        if (independentHandler != null) {
            list = independentHandler.getInfosByMimeType(mimeType);
        }
        return mergeInfos(localInfos, list, sparseArray);
    }
    
    public List<DownloadInfo> getInfosByStatus(String status) {
        SparseArray<DownloadInfo> sparseArray = new SparseArray<>();
        DownloadServiceApi localHandler = DownloadHandlerFactory.forProcess(false);
        List<DownloadInfo> list = null;
        List<DownloadInfo> localInfos = localHandler != null ? localHandler.getInfosByStatus(status) : null;
        DownloadServiceApi independentHandler = DownloadHandlerFactory.forProcess(true);
        if (independentHandler != null) {
            list = independentHandler.getInfosByStatus(status);
        }
        return mergeInfos(localInfos, list, sparseArray);
    }
    
    public List<DownloadInfo> getAllDownloadInfos() {
        SparseArray<DownloadInfo> sparseArray = new SparseArray<>();
        DownloadServiceApi localHandler = DownloadHandlerFactory.forProcess(false);
        List<DownloadInfo> list = null;
        List<DownloadInfo> localInfos = localHandler != null ? localHandler.getAllDownloadInfos() : null;
        DownloadServiceApi independentHandler = DownloadHandlerFactory.forProcess(true);
        if (independentHandler != null) {
            list = independentHandler.getAllDownloadInfos();
        }
        return mergeInfos(localInfos, list, sparseArray);
    }
    
    // A null handler, from a null task or missing info, is reported as error 1003 with the info's
    // status, or 0 without info. A task flagged during getHandlerForTask starts after 500 ms on
    // the main thread; any other task starts at once.
    public void tryDownload(final DownloadTask downloadTask) {
        final DownloadServiceApi handlerForTask = getHandlerForTask(downloadTask);
        if (handlerForTask == null) {
            if (downloadTask != null) {
                DownloadMonitor.reportError(downloadTask.getMonitorDepend(), downloadTask.getDownloadInfo(), new BaseException(1003, "tryDownload but getDownloadHandler failed"), downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0);
            }
        } else if (downloadTask.isNeedDelayForCacheSync()) {
            // The final captured handler and task are reused by the delayed Runnable.
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlerForTask.tryDownload(downloadTask);
                }
            }, 500);
        } else {
            handlerForTask.tryDownload(downloadTask);
        }
    }
    
    public boolean isPaused(int id) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return false;
        }
        return handler.isPaused(id);
    }
    
    // Removal is sent to both handlers, since either side may hold the id.
    public void removeDownload(int id) {
        DownloadServiceApi localHandler = DownloadHandlerFactory.forProcess(false);
        if (localHandler != null) {
            localHandler.remove(id);
        }
        DownloadServiceApi independentHandler = DownloadHandlerFactory.forProcess(true);
        if (independentHandler != null) {
            independentHandler.remove(id);
        }
    }
    
    // An id of 0 is ignored. The id is marked independent only in the local map, not through
    // notifyProcess, and then the independent service is started.
    public void startDownloadService(int id) {
        if (id != 0) {
            setProcessFlag(id, true);
            DownloadServiceApi independentHandler = DownloadHandlerFactory.forProcess(true);
            if (independentHandler != null) {
                independentHandler.startService();
            }
        }
    }
    
    public void addGlobalListener(AppDownloadListener2 appDownloadListener2) {
        DownloadManager3.addListener(appDownloadListener2);
    }
    
    public void removeGlobalListener(AppDownloadListener2 appDownloadListener2) {
        DownloadManager3.removeListener(appDownloadListener2);
    }
    
    // Only the local handler is consulted; without one the result is false.
    public boolean hasRunningTasks() {
        DownloadServiceApi localHandler = DownloadHandlerFactory.forProcess(false);
        if (localHandler != null) {
            return localHandler.hasRunningTasks();
        }
        return false;
    }
    
    public IDownloadFileUriProvider getFileUriProvider(int id) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return null;
        }
        return handler.getFileUriProvider(id);
    }
    
    // The byte count is written through the handler that owns the id, the same routing the getters
    // use.
    public void setCurrentBytes(int id, long bytes) {
        DownloadServiceApi handler = getHandler(id);
        if (handler == null) {
            return;
        }
        handler.setCurrentBytes(id, bytes);
    }
}
