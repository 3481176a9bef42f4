/*
 * Runs the logging pipeline on three HandlerThreads: one for MmapManager writes, one for
 * FileDataManager file work, and one for uploads through UploadManager and LogMerger. Public
 * methods only post Runnables to the matching Handler, so callers do not block and each manager's
 * work runs in order on its own looper. init must be called first; its compareAndSet makes later
 * calls no-ops, and each start method posts its manager's init as soon as the handler exists.
 * Before init, logEvent, recordEvent, writeCleanupBytes, writeLogBytes and postToMainThread drop
 * work quietly, while the other posting methods use a null handler and throw NullPointerException.
 */
package me.ele.wp.apfanswers.storage;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.wp.apfanswers.device.LogMerger;
import me.ele.wp.apfanswers.interceptor.Event2;
import me.ele.wp.apfanswers.interceptor.RealChain;
import me.ele.wp.apfanswers.interceptor.demote.DemoteConfigStore;
import me.ele.wp.apfanswers.response.DemoteConfig;

/**
 * 线程管理器，管理 MmapManager、FileDataManager 和上传各自的后台线程及 Handler
 */
public class LogThreadManager {
    // 线程
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Threads are created when the class loads but started only in init; a HandlerThread can be
     * started once, which the initialized guard ensures.
     */
    private static HandlerThread mmapThread = new HandlerThread("MmapManager");
    private static HandlerThread fileDataThread = new HandlerThread("FileDataManager");
    private static HandlerThread cleanupThread = new HandlerThread(UploadManager.TAG);

    // Handlers（线程间通信）
    private static Handler mmapHandler;           // 负责 MMAP 写入的线程
    private static Handler fileDataHandler;       // 负责文件管理的线程
    private static Handler cleanupHandler = null; // 负责日志上报的线程
    /**
     * Set in init; until then postToMainThread discards its runnable.
     */
    private static Handler mainHandler;

    public static Handler getMmapHandler() {
        return mmapHandler;
    }

    /**
     * 初始化所有后台线程
     */
    public static void init() {
        // Only the first caller starts the threads. A concurrent second caller returns at once,
        // possibly before the handlers are assigned.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }

        mainHandler = new Handler(Looper.getMainLooper());

        startMmapThread();
        startFileDataThread();
        startCleanupThread();
    }

    public static boolean isInitialized() {
        return initialized.get();
    }

    /**
     * 记录事件日志
     *
     * @param sdkId    SDK标识
     * @param sdkVersion SDK版本
     * @param type     事件类型
     * @param attributes 事件属性
     */
    public static void logEvent(final String sdkId, final String sdkVersion, final String type, final HashMap<String, Object> attributes) {
        // Events logged before init are discarded, not queued.
        if (mmapHandler == null) {
            return;
        }

        mmapHandler.post(new Runnable() {
            @Override
            public void run() {
                // The demote config is read when the task runs on the mmap thread, not when the
                // event is posted.
                DemoteConfig config = DemoteConfigStore.getConfig();
                // The copy is made when the task runs, so changes the caller makes to attributes
                // before then are included; the chain and the writer use the copy.
                HashMap<String, Object> sources = new HashMap<>(attributes);

                // A missing config or an enabled one sends the event through the interceptor
                // chain. A null result from the chain drops the event, and only this branch
                // catches exceptions.
                if (config == null || config.getConfigEnabled()) {

                    RealChain realChain = new RealChain(0, null, null);
                    try {
                        Event2 event = realChain.proceed(type, sources);
                        if (event != null) {
                            if (AnswersConfig.isDebug()) {
                                Log.d("APFAnswers", "type:" + event.getName() + "  attributes:" + event.getParams());
                            }
                            MmapManager.write(sdkId, sdkVersion, event.getName(), event.getParams());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (AnswersConfig.isDebug()) {
                        Log.d("APFAnswers", "type:" + type + "  attributes:" + attributes);
                    }
                    MmapManager.write(sdkId, sdkVersion, type, sources);
                }

            }
        });
    }

    /**
     * 记录事件日志
     *
     * @param sdkId    SDK标识
     * @param sdkVersion SDK版本
     * @param type     事件类型
     * @param attributes 事件属性
     */
    public static void recordEvent(final String sdkId, final String sdkVersion, final String type, final HashMap<String, Object> attributes) {
        // Unlike logEvent, this skips the demote config and the interceptor chain and writes the
        // caller's map itself, not a copy.
        if (mmapHandler == null) {
            return;
        }

        // A null or empty type, or null or empty attributes, is rejected before anything is
        // posted.
        if (TextUtils.isEmpty(type) || attributes == null || attributes.size() <= 0) {
            return;
        }

        mmapHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MmapManager.write(sdkId, sdkVersion, type, attributes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 写入文件日志
     *
     * @param logStatus 日志状态
     * @param buffer 日志内容
     */
    public static void writeFileLog(final LogStatus logStatus, final byte[] buffer) {
        // The buffer is not copied here, so the caller must not reuse it until the file thread has
        // run the task.
        fileDataHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.flushBufferToFile(logStatus, buffer);
            }
        });
    }

    /**
     * 启动 Mmap 线程
     */
    private static void startMmapThread() {
        mmapThread.start();
        mmapHandler = new Handler(mmapThread.getLooper());
        mmapHandler.post(new Runnable() {
            @Override
            public void run() {
                MmapManager.init();
            }
        });
    }

    /**
     * 启动 FileData 线程
     */
    private static void startFileDataThread() {
        fileDataThread.start();
        fileDataHandler = new Handler(fileDataThread.getLooper());
        fileDataHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.initialize();
            }
        });
    }

    /**
     * 启动 Cleanup 线程
     */
    private static void startCleanupThread() {
        // The gzip interceptor is registered before the upload thread starts, so it is in place
        // when UploadManager.start runs.
        LogUploader.addGzipInterceptor();

        cleanupThread.start();
        cleanupHandler = new Handler(cleanupThread.getLooper());
        cleanupHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadManager.start();
            }
        });
    }

    /**
     * 刷新所有待处理任务
     */
    public static void flushAll() {
        // The two flushes run on different threads, so their order relative to each other is not
        // fixed.
        flushMmap();
        flushFileData();
    }

    /**
     * 刷新 MMAP 待处理任务
     */
    public static void flushMmap() {
        mmapHandler.post(new Runnable() {
            @Override
            public void run() {
                MmapManager.flushPending();
            }
        });
    }

    /**
     * 刷新文件数据
     */
    public static void flushFileData() {
        fileDataHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.processPending();
            }
        });
    }

    /**
     * 在文件线程上删除最旧的文件
     */
    public static void compactFileData() {
        fileDataHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.deleteOldestFile();
            }
        });
    }

    /**
     * 写入字符数据
     *
     * @param chars    字符数组
     * @param head     偏移量
     * @param numChars 字符数量
     */
    public static void writeCleanupChars(final char[] chars, final int head, final int numChars) {
        // The array is shared with the upload thread, and head and numChars are passed on without
        // checks.
        cleanupHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadManager.upload(chars, head, numChars);
            }
        });
    }

    /**
     * 写入字符串数据
     *
     * @param str 字符串
     */
    public static void writeCleanupString(final String str) {
        cleanupHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadManager.upload(str);
            }
        });
    }

    /**
     * 设置文件数据启用状态
     *
     * @param isUpload 是否上传
     */
    public static void setFileDataEnabled(final boolean isUpload) {
        fileDataHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.clearDeleteLog(isUpload);
            }
        });
    }

    // ==================== 状态更新 ====================

    /**
     * 更新日志状态
     *
     * @param logID  日志ID
     * @param status 状态
     * @param fromColdBoot 是否为冷启动
     */
    public static void updateLogState(final int logID, final int status, final boolean fromColdBoot) {
        // The same upload result goes to both the mmap manager and the file manager, each on its
        // own thread and in no fixed order between them.
        mmapHandler.post(new Runnable() {
            @Override
            public void run() {
                MmapManager.onUploadingLog(logID, status, fromColdBoot);
            }
        });

        fileDataHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.reportUploadResult(logID, status, fromColdBoot);
            }
        });
    }

    /**
     * 日志 ID 转字符串
     *
     * @param logID 日志 ID
     * @return 空字符串
     */
    public static String toIdString(long logID) {
        return "";
    }

    // ==================== 辅助方法 ====================

    /**
     * 设置调试模式
     *
     * @param isDebug 是否调试模式
     */
    public static void setDebugMode(boolean isDebug) {
        AnswersConfig.setPruneEnabled(isDebug);
    }

    /**
     * 获取 FileData Handler
     */
    public static Handler getFileDataHandler() {
        return fileDataHandler;
    }

    /**
     * 获取 Cleanup Handler
     */
    public static Handler getCleanupHandler() {
        return cleanupHandler;
    }

    public static void postToMainThread(Runnable runnable) {
        if (LogThreadManager.mainHandler != null) {
            LogThreadManager.mainHandler.post(runnable);
        }
    }

    /**
     * 直接写入字节数据
     *
     * @param buffer 日志内容
     * @param head 偏移量
     * @param numBytes 字节数量
     */
    public static void writeCleanupBytes(final byte[] buffer, final int head, final int numBytes) {
        // Only the handler and the buffer are checked here; head and numBytes are passed to
        // LogMerger without bounds checks.
        if (cleanupHandler == null || buffer == null || buffer.length <= 0) {
            return;
        }
        cleanupHandler.post(new Runnable() {
            @Override
            public void run() {
                LogMerger.reportLogs(buffer, head, numBytes);
            }
        });
    }

    /**
     * 直接写入字节数据（使用完整 LogStatus）
     *
     * @param logStatus 日志状态
     * @param buffer 日志内容
     */
    public static void writeLogBytes(final LogStatus logStatus, final byte[] buffer) {
        // Calls are dropped quietly when the handler, logStatus or buffer is missing or the buffer
        // is empty.
        if (cleanupHandler == null || logStatus == null || buffer == null || buffer.length <= 0) {
            return;
        }
        cleanupHandler.post(new Runnable() {
            @Override
            public void run() {
                LogMerger.reportLogsWithHeader(logStatus, buffer);
            }
        });
    }
}
