/*
 * Runs the logging pipeline on three HandlerThreads, each a single-threaded queue: one for
 * memory-mapped log writing, one for log files on disk, and one for upload and cache work. init
 * starts them at most once. Each thread's first task is its manager's own init, and a Looper runs
 * its queue in order, so work posted later always runs after that setup. The public methods only
 * post tasks to the matching thread, so callers do not block on that work. recordEvent, recordLog,
 * postToMain, writeCacheBytes and writeCacheBuffer check for a missing handler, while the rest use
 * their handler directly and need init to have run.
 */
package me.ele.wp.apfanswers.filestore;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;
import me.ele.wp.apfanswers.filestore.interceptor.Event2;
import me.ele.wp.apfanswers.filestore.interceptor.RealChain;
import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.response.DemoteConfig;
import me.ele.wp.apfanswers.util.AnswerUtils;

public class LogThreadManager {

    /**
     * init flips this from false to true and returns early on every later call while it stays
     * true.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * The threads are created when the class loads but started only in init; a HandlerThread can
     * be started once, which is why init is guarded.
     */
    private static HandlerThread mmapThread = new HandlerThread("MmapManager");
    private static HandlerThread fileDataThread = new HandlerThread("FileDataManager");
    private static HandlerThread cacheThread = new HandlerThread(UploadManager.TAG);

    private static Handler mmapHandler, fileDataHandler, cacheHandler = null, mainHandler;

    public static Handler getMmapHandler() {
        return mmapHandler;
    }

    public static void init() {
        // Only the caller that wins the compareAndSet continues. Concurrent callers return at
        // once, possibly before the threads are running.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        mainHandler = new Handler(Looper.getMainLooper());
        startMmapThread();
        startFileDataThread();
        startCacheThread();
    }

    public static boolean isInitialized() {
        return initialized.get();
    }

    public static void recordEvent(final String sdkId, final String sdkVersion, final String eventName, final HashMap<String, Object> attributes, final Set<String> uniqueTags, final Set<String> uniqueFields) {
        if (mmapHandler == null) return;
        mmapHandler.post(new Runnable() {
            @Override
            public void run() {
                // The demote config and the copy of attributes are taken when the task runs on the
                // mmap thread, not when recordEvent is called. Changes the caller makes to the map
                // in between are therefore included.
                DemoteConfig demoteConfig = DemoteConfigCache.getConfig();
                HashMap<String, Object> local = new HashMap<>(attributes);
                // With no config, or with the config enabled, the event goes through the
                // interceptor chain from index 0, and the name and params of the event it returns
                // are written. A null result drops the event; otherwise the copy is written
                // unchanged.
                if (demoteConfig == null || demoteConfig.getConfigEnabled()) {

                    RealChain realChain = new RealChain(0, null, null);
                    try {
                        Event2 event = realChain.proceed(eventName, local);
                        if (event != null) {
                            if (ApfConfig.isDebug()) {
                                LogUtil2.verbose("APFAnswers", "type:" + event.getName() + "  attributes:" + event.getParams());
                            }
                            MmapManager.writeLog(sdkId, sdkVersion, event.getName(), event.getParams(), uniqueTags, uniqueFields);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    if (ApfConfig.isDebug()) {
                        LogUtil2.verbose("APFAnswers", "type:" + eventName + "  attributes:" + String.valueOf(attributes));
                    }
                    MmapManager.writeLog(sdkId, sdkVersion, eventName, local, uniqueTags, uniqueFields);
                }
            }
        });
    }

    public static void recordLog(final String sdkId, final String sdkVersion, final String logType, final HashMap<String, Object> attributes) {
        // Records with no type or no attributes are dropped. The caller's map is passed on without
        // a copy, and the null tag and field sets mean the record is never marked aggregate.
        if (mmapHandler == null || TextUtils.isEmpty(logType) || attributes == null || attributes.size() <= 0) {
            return;
        }

        mmapHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MmapManager.writeLog(sdkId, sdkVersion, logType, attributes, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses fileDataHandler directly, so init must have run. The byte array is passed by reference
     * and is read later on the file thread.
     */
    public static void writeFileLog(final MmapHeader header, final byte[] bytes) {
        fileDataHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.flushBufferToFile(header, bytes);
            }
        });
    }

    private static void startMmapThread() {
        mmapThread.start();
        // getLooper blocks until the new thread has prepared its Looper, so the handler can be
        // built right after start.
        mmapHandler = new Handler(mmapThread.getLooper());
        mmapHandler.post(new Runnable() {
            @Override
            public void run() {
                MmapManager.init();
            }
        });
    }

    private static void startFileDataThread() {
        fileDataThread.start();
        fileDataHandler = new Handler(fileDataThread.getLooper());
        fileDataHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.init();
            }
        });
    }

    private static void startCacheThread() {
        // The gzip interceptor is added on the calling thread before the cache thread starts, so
        // it is in place before UploadManager.start runs.
        LogUploader.addGzipInterceptor();
        cacheThread.start();
        cacheHandler = new Handler(cacheThread.getLooper());
        cacheHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadManager.start();
            }
        });
    }

    /**
     * The two posts go to different threads, so mmap recovery and file cleanup run with no
     * ordering between them.
     */
    public static void flush() {
        flushMmap();
        flushFileData();
    }

    public static void flushMmap() {
        mmapHandler.post(new Runnable() {
            @Override
            public void run() {
                MmapManager.recoverPendingLogs();
            }
        });
    }

    public static void flushFileData() {
        fileDataHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.cleanup();
            }
        });
    }

    public static void cleanFileData() {
        fileDataHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.deleteOldestLogFile();
            }
        });
    }

    /**
     * Uses cacheHandler without a check, so init must have run. The array is read later on the
     * cache thread, so the caller should not reuse it before then.
     */
    public static void writeMmapChars(final char[] chars, final int offset, final int len) {
        cacheHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadManager.uploadChars(chars, offset, len);
            }
        });
    }


    public static void writeCacheString(final String data) {
        cacheHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadManager.upload(data);
            }
        });
    }

    public static void setFileDataEnabled(final boolean enabled) {
        fileDataHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.resetDeleteState(enabled);
            }
        });
    }

    /**
     * The same id range and result go to both managers; the two tasks run independently on their
     * own threads.
     */
    public static void updateLogConfig(final int fromLogId, final int toLogId, final boolean success) {
        mmapHandler.post(new Runnable() {
            @Override
            public void run() {
                MmapManager.onUploadingLog(fromLogId, toLogId, success);
            }
        });

        fileDataHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.handleDeleteRequest(fromLogId, toLogId, success);
            }
        });
    }

    /**
     * Applies immediately on the calling thread instead of being posted.
     */
    public static void setDebugEnabled(boolean enabled) {
        ApfConfig.setRealtimeEnabled(enabled);
    }

    public static Handler getFileDataHandler() {
        return fileDataHandler;
    }

    public static Handler getCacheHandler() {
        return cacheHandler;
    }

    /**
     * Silently dropped if init has not yet created the main-thread handler.
     */
    public static void postToMain(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    public static void writeCacheBytes(final byte[] bytes, final int offset, final int optType) {
        // Null or empty arrays, or a call before init, are ignored rather than posted.
        if (cacheHandler != null && bytes != null && bytes.length > 0) {
            cacheHandler.post(new Runnable() {
                @Override
                public void run() {
                    AnswerUtils.transformRange(bytes, offset, optType);
                }
            });
        }
    }

    public static void writeCacheBuffer(final MmapHeader header, final byte[] bytes) {
        if (cacheHandler != null && header != null && bytes != null && bytes.length > 0) {
            cacheHandler.post(new Runnable() {
                @Override
                public void run() {
                    AnswerUtils.writeRecord(header, bytes);
                }
            });
        }
    }

    public static String formatTimestamp(final long timestamp) {
        return "";
    }

}
