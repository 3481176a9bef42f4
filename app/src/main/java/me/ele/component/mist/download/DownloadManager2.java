/*
 * Deduplicates download requests by URL and fans out one underlying download's callbacks to every
 * listener that asked for that URL. enqueue validates a task. If listenersByUrl already holds
 * listeners for the task's URL, it appends a weak reference and returns DUPLICATE_TASK_ID.
 * Otherwise it registers a new list, builds a DownloadRequest and hands it to the
 * DownloaderDelegate along with a ListenerDispatcher bound to that URL. The dispatcher reads the
 * same shared map on each callback and removes the URL entry in onFinish, so a later enqueue of
 * that URL starts a fresh download. The delegate and logger can be injected through the
 * package-private constructor, while getInstance wires them to the global Downloader and to
 * FirstDownloadTracker.
 */
package me.ele.component.mist.download;

import android.util.Log;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.component.mist.download.connection.DownloadConnection;
import me.ele.component.mist.download2.connection.adapter.DownloadLogger;
import me.ele.component.mist.download2.connection.adapter.DownloadMonitor;
import me.ele.log.LogUtil2;

public class DownloadManager2 {

    private static final String TAG = "LMagex";

    private static final String MODULE = "DownloadManager";
    /**
     * Returned by enqueue for a null or invalid task, before the map or the downloader is touched.
     */
    private static final int INVALID_TASK_ID = -1;

    /**
     * Returned by enqueue when the URL already has an entry; it is not an id issued by the
     * downloader, and the caller's listener is fed by the download already started for that URL.
     */
    private static final int DUPLICATE_TASK_ID = -2;

    /**
     * Source tags passed to reportTag; with the default logger only the first tag reported in the
     * process is logged by FirstDownloadTracker.
     */
    private static final String ENQUEUE_TAG = "DownloadManager.enqueue";
    private static final String CANCEL_TAG = "DownloadManager.cancel";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DownloadManager2 instance = null;

    private final DownloaderDelegate downloader;
    private final TaskLogger logger;

    /**
     * Maps each URL with a download in flight to weak references to every listener waiting on it.
     * An entry lives from the first enqueue of that URL until the dispatcher's onFinish removes
     * it. A listener referenced only here can be collected, and dispatch then skips it.
     */
    private final Map<String, List<WeakReference<DownloadListenerStub>>> listenersByUrl = new ConcurrentHashMap<>();

    /**
     * Package-private so the delegate and logger can be replaced; this path does not set the
     * Configuration defaults that the private constructor sets.
     */
    DownloadManager2(DownloaderDelegate downloader, TaskLogger logger) {
        this.downloader = downloader;
        this.logger = logger;
    }

    /**
     * The unsynchronized null check skips the lock once the instance exists, and the second check
     * inside the lock keeps two racing threads from both constructing one.
     */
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

    private DownloadManager2() {

        // The default delegate forwards straight to the Downloader singleton, whose returned id
        // becomes enqueue's return value.
        this(new DownloaderDelegate() {
                 @Override
                 public int download2(DownloadRequest request, DownloadListener listener) {
                     return Downloader.getInstance().download(request, listener);
                 }

                 @Override
                 public void cancelDownload(int taskId) {
                     Downloader.getInstance().cancel(taskId);
                 }
             },
                new TaskLogger() {
                    // The default logger hands every reported tag to FirstDownloadTracker.
                    @Override
                    public void log(String tag) {
                        FirstDownloadTracker.trackFirstCaller(tag);
                    }
                }
        );
        // Each of these three settings is filled in only while still null, so values assigned
        // before the first getInstance call are kept.
        if (Configuration.monitor == null) {
            Configuration.monitor = new DownloadMonitor();
        }
        if (Configuration.logger == null) {
            Configuration.logger = new DownloadLogger();
        }
        if (Configuration.dlConnectionClazz == null) {
            Configuration.dlConnectionClazz = DownloadConnection.class;
        }
    }

    /**
     * Returns the downloader's task id for a new URL, -1 for a null task or one missing bizId,
     * listener or fileStorePath, and -2 when the URL is already being downloaded. Example: two
     * tasks for the same url enqueued back to back. The first registers a list of one listener and
     * starts a download. The second finds size 1, appends its listener to make 2, and returns -2.
     * Both listeners then receive the first download's callbacks.
     */
    public int enqueue(DownloadTask2 task) {
        if(task == null || !task.isValid()) {
            return INVALID_TASK_ID;
        }

        List<WeakReference<DownloadListenerStub>> listeners = listenersByUrl.get(task.url);
        if (listeners != null && listeners.size() > 0) {
            listeners.add(new WeakReference<>(task.listener));
            LogUtil2.log(TAG, MODULE, Log.INFO, "[" + task.url + "]downloadTask" + " duplicate, listeners: " + listeners.size());
            return DUPLICATE_TASK_ID;
        }
        // Each new URL gets its own list object, and the dispatcher locks this list while
        // iterating it.
        listeners = new ArrayList<>();
        listeners.add(new WeakReference<>(task.listener));
        listenersByUrl.put(task.url, listeners);
        // The request carries this one task as its only item, with bizId and the storage path
        // copied into the request's parameters.
        DownloadRequest request = new DownloadRequest();
        request.downloadParam.bizId = task.bizId;
        request.downloadParam.fileStorePath = task.fileStorePath;
        request.downloadList.add(task);
        // The dispatcher keeps the URL and the shared map rather than this list, so on each
        // callback it looks up the entry and sees listeners that later duplicate enqueues
        // appended.
        ListenerDispatcher dispatcher = new ListenerDispatcher(task.url, listenersByUrl);
        // Reported before the download starts; reportTag swallows any failure, so tracking cannot
        // stop the enqueue.
        reportTag(ENQUEUE_TAG);
        return downloader.download2(request, dispatcher);
    }

    /**
     * Reports the cancel source, then passes the id to the delegate unchanged; listenersByUrl is
     * not modified here.
     */
    public void cancel3(int id) {
        reportTag(CANCEL_TAG);
        downloader.cancelDownload(id);
    }

    /**
     * Any Throwable from the logger is swallowed, so enqueue and cancel3 proceed regardless of
     * tracking.
     */
    private void reportTag(String tag) {
        try {
            logger.log(tag);
        } catch (Throwable e) {}
    }

    /**
     * 空实现的下载监听器，按需覆写其中的回调
     */
    public static class DownloadListenerStub implements DownloadListener {

        @Override
        public void onDownloadError(String s, int i, String s1) {

        }

        @Override
        public void onDownloadFinish(String s, String s1) {

        }

        @Override
        public void onDownloadProgress(int i) {

        }

        @Override
        public void onDownloadStateChange(String s, boolean b) {

        }

        @Override
        public void onFinish(boolean b) {

        }

        @Override
        public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {

        }
    }

    /**
     * 在DownloadManager内部，分发事件给同一 url 下注册的listeners
     */
    public static class ListenerDispatcher extends DownloadListenerStub {

        /**
         * Key into listenersByUrl for every callback this dispatcher relays.
         */
        private final String url;
        /**
         * The manager's shared map; it is read again on each callback instead of being cached as a
         * list.
         */
        private final Map<String, List<WeakReference<DownloadListenerStub>>> listenersByUrl;

        public ListenerDispatcher(String url,
                                  Map<String, List<WeakReference<DownloadListenerStub>>> listeners) {
            this.url = url;
            this.listenersByUrl = listeners;
        }


        /**
         * Each callback looks up the current list for url and drops the event if the entry is
         * gone. It holds the list's lock while iterating and skips references whose listener was
         * already collected.
         */
        @Override
        public void onDownloadProgress(int i) {
            List<WeakReference<DownloadListenerStub>> listeners = listenersByUrl.get(url);
            if (listeners != null) {
                synchronized (listeners) {
                    for (WeakReference<DownloadListenerStub> listenerRef : listeners) {
                        DownloadListenerStub listener = listenerRef.get();
                        if (listener != null) {
                            listener.onDownloadProgress(i);
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadError(String s, int i, String s1) {
            List<WeakReference<DownloadListenerStub>> listeners = listenersByUrl.get(url);
            if (listeners != null) {
                synchronized (listeners) {
                    for (WeakReference<DownloadListenerStub> listenerRef : listeners) {
                        DownloadListenerStub listener = listenerRef.get();
                        if (listener != null) {
                            listener.onDownloadError(s, i, s1);
                        }
                    }
                }
                // The logged count is the list size, which includes references whose listeners
                // were already collected.
                LogUtil2.log(TAG, MODULE, Log.INFO, "[" + url + "]onDownloadError, listeners: " + listeners.size());
            }
        }

        @Override
        public void onDownloadFinish(String s, String s1) {
            List<WeakReference<DownloadListenerStub>> listeners = listenersByUrl.get(url);
            if (listeners != null) {
                synchronized (listeners) {
                    for (WeakReference<DownloadListenerStub> listenerRef : listeners) {
                        DownloadListenerStub listener = listenerRef.get();
                        if (listener != null) {
                            listener.onDownloadFinish(s, s1);
                        }
                    }
                }
                LogUtil2.log(TAG, MODULE, Log.INFO, "[" + url + "]onDownloadFinish, listeners: " + listeners.size());
            }
        }

        @Override
        public void onDownloadStateChange(String s, boolean b) {
            List<WeakReference<DownloadListenerStub>> listeners = listenersByUrl.get(url);
            if (listeners != null) {
                synchronized (listeners) {
                    for (WeakReference<DownloadListenerStub> listenerRef : listeners) {
                        DownloadListenerStub listener = listenerRef.get();
                        if (listener != null) {
                            listener.onDownloadStateChange(s, b);
                        }
                    }
                }
                LogUtil2.log(TAG, MODULE, Log.INFO, "[" + url + "]onDownloadStateChange, listeners: " + listeners.size());
            }
        }

        @Override
        public void onFinish(boolean b) {
            List<WeakReference<DownloadListenerStub>> listeners = listenersByUrl.get(url);
            if (listeners != null) {
                synchronized (listeners) {
                    for (WeakReference<DownloadListenerStub> listenerRef : listeners) {
                        DownloadListenerStub listener = listenerRef.get();
                        if (listener != null) {
                            listener.onFinish(b);
                        }
                    }
                }
                LogUtil2.log(TAG, MODULE, Log.INFO, "[" + url + "]onFinish, listeners: " + listeners.size());
            }
            // Removing the entry after notifying ends deduplication for this URL. Any later
            // callback on this dispatcher finds no list, and the next enqueue of the URL starts a
            // new download.
            listenersByUrl.remove(url);
        }

        /**
         * The downloader's param and callback object are passed unchanged to every live listener.
         */
        @Override
        public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {
            List<WeakReference<DownloadListenerStub>> listeners = listenersByUrl.get(url);
            if (listeners != null) {
                synchronized (listeners) {
                    for (WeakReference<DownloadListenerStub> listenerRef : listeners) {
                        DownloadListenerStub listener = listenerRef.get();
                        if (listener != null) {
                            listener.onNetworkLimit(i, param, networkLimitCallback);
                        }
                    }
                }
            }
        }
    }

    /**
     * Download item that also carries the business id, storage path and listener that enqueue
     * needs; url, size, md5 and name come from Item.
     */
    public static class DownloadTask2 extends Item {
        public String bizId;
        public DownloadListenerStub listener;
        public String fileStorePath;

        /**
         * Checks only the three fields this subclass adds, and logs the whole task at error level
         * when any of them is null.
         */
        public boolean isValid() {
            if(bizId == null || listener == null || fileStorePath == null) {
                LogUtil2.log(TAG, MODULE, Log.ERROR, "task validate error : " + this.toString());
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "Task{" +
                    "bizId='" + bizId + '\'' +
                    ", listener=" + listener +
                    ", fileStorePath='" + fileStorePath + '\'' +
                    ", url='" + url + '\'' +
                    ", size=" + size +
                    ", md5='" + md5 + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Boundary between the manager and the real downloader; download2 returns the id that enqueue
     * passes back to its caller.
     */
    interface DownloaderDelegate {
        int download2(DownloadRequest request, DownloadListener listener);

        void cancelDownload(int taskId);
    }

    /**
     * Receives the source tag of each enqueue and cancel3 call; reportTag swallows any failure it
     * throws.
     */
    interface TaskLogger {
        void log(String tag);
    }
}
