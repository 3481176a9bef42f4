/*
 * Routes logging work onto three background HandlerThreads: one writes events into the mmap
 * buffer, one moves buffered records into files and manages them, and one uploads. A main-looper
 * handler is also kept. startThreads must run before anything else, because every handler stays
 * null until then. enqueueLog, enqueueEvent, enqueueBytes, enqueueRecord and postToMain drop calls
 * made before that point, while the other posting methods dereference their handler directly.
 * Every public method only posts a Runnable, so callers never block and each thread runs its work
 * in posting order. dispatchFlags sends each upload result to both the mmap and file threads.
 */
package me.ele.wp.apfanswers.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.Logger2;
import me.ele.wp.apfanswers.aggregate.PayloadUtils;
import me.ele.wp.apfanswers.interceptor.Event2;
import me.ele.wp.apfanswers.interceptor.RealChain;
import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.response.DemoteConfig;

/**
 * 实际发射器：负责下传准备好的 buffer 中的 mmap log
 */
public class LogDispatcher {
    /**
     * The first startThreads call flips this to true through compareAndSet, and later calls see
     * true and return at once.
     */
    public static AtomicBoolean started = new AtomicBoolean(false);
    /**
     * 负责写 mmap 的 handler 和 thread
     */
    private static HandlerThread mmapThread = new HandlerThread("MmapManager");
    /**
     * Stays null until startMmapThread runs, which is why enqueueLog and enqueueEvent check it
     * before posting.
     */
    private static Handler mmapHandler;
    /**
     * 负责整合、管理 mmap 读出来的 data
     */
    private static HandlerThread fileThread = new HandlerThread("FileDataManager");
    private static Handler fileHandler;
    /**
     * 负责上传日志的 handler 和 thread
     */
    private static HandlerThread dataThread = new HandlerThread(UploadManager.TAG);
    /**
     * Stays null until startDataThread runs, and enqueueBytes and enqueueRecord skip their work
     * while it is null.
     */
    private static Handler dataHandler = null;
    /**
     * 主线程 Handler
     */
    private static Handler mainHandler;

    /**
     * Returns null before startThreads.
     */
    public static Handler getMmapHandler() {
        return mmapHandler;
    }

    public static void startThreads() {

        // Only one caller can win the compare-and-set, so concurrent calls cannot start a
        // HandlerThread twice, which would throw IllegalThreadStateException.
        if (!started.compareAndSet(false, true)) {
            return;
        }

        mainHandler = new Handler(Looper.getMainLooper());
        // Each start method posts its thread's init as that handler's first message, so init runs
        // before any work posted later on the same thread.
        startMmapThread();
        startFileThread();
        startDataThread();
    }

    public static boolean isStarted() {
        return started.get();
    }

    /**
     * @param sdkId           携带方 sdk id
     * @param sdkVersion      携带方 sdk 版本
     * @param type            事件类型
     * @param attributes      属性集合
     * @param uniqueTagsSet   聚合标签数组
     * @param uniqueFieldsSet 聚合字段数组
     */
    public static void enqueueLog(
            final String sdkId,
            final String sdkVersion,
            final String type,
            final HashMap<String, Object> attributes,
            final Set<String> uniqueTagsSet,
            final Set<String> uniqueFieldsSet
    ) {
        // Events logged before startThreads are silently discarded.
        if (null == mmapHandler) {
            return;
        }

        mmapHandler.post(new Runnable() {
            @Override
            public void run() {
                // The demote config is read on the mmap thread for every event, so a changed
                // config applies to events still waiting in the queue.
                DemoteConfig config = DemoteConfigCache.getConfig();
                // This copy gives the interceptor chain or writer its own map, separate from the
                // caller's.
                HashMap<String, Object> values = new HashMap<>(attributes);

                // 日志降级
                if (null == config || config.getConfigEnabled()) {
                    final RealChain chain = new RealChain(0, null, null);
                    try {
                        Event2 event = chain.proceed(type, values);
                        if (null != event) {
                            if (SdkConfig.getDebugMode()) {
                                Logger2.debug("APFAnswers", "type:" + event.getName() + "  attributes:" + event.getParams());
                            }
                            MmapManager.writeLog(sdkId, sdkVersion, event.getName(), event.getParams(), uniqueTagsSet, uniqueFieldsSet);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // When demotion is turned off, the copied values are written with the original
                    // type and no interceptors run.
                    if (SdkConfig.getDebugMode()) {
                        Logger2.debug("APFAnswers", "type:" + type + "  attributes:" + attributes);
                    }
                    MmapManager.writeLog(sdkId, sdkVersion, type, values, uniqueTagsSet, uniqueFieldsSet);
                }
            }
        });
    }

    /**
     * Dispatch Log to mmap thread
     *
     * @param type       event type
     * @param attributes event properties
     */
    public static void enqueueEvent(
            final String sdkId,
            final String sdkVersion,
            final String type,
            final HashMap<String, Object> attributes) {
        // Null or empty type or attributes are dropped. Unlike enqueueLog, the caller's map is
        // handed to the writer without a copy, so it must not change after this call.
        if (mmapHandler == null || TextUtils.isEmpty(type) || attributes == null || attributes.size() <= 0) {
            return;
        }

        mmapHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MmapManager.writeLog(sdkId, sdkVersion, type, attributes, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * dispatch record to file thread
     *
     * @param header mmap 记录头
     * @param data   记录数据
     */
    public static void writeRecord(final MethodMainData header, final byte[] data) {
        // Requires startThreads to have run, since fileHandler is used without a null check.
        fileHandler.post(new Runnable() {

            @Override
            public void run() {
                FileDataManager.flushBufferToFile(header, data);
            }
        });
    }

    private static void startMmapThread() {
        mmapThread.start();
        // getLooper blocks until the new thread has prepared its looper, so the Handler is always
        // bound to a live looper.
        mmapHandler = new Handler(mmapThread.getLooper());

        mmapHandler.post(new Runnable() {
            @Override
            public void run() {
                MmapManager.init();
            }
        });

    }

    private static void startFileThread() {
        fileThread.start();
        fileHandler = new Handler(fileThread.getLooper());
        fileHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.init();
            }
        });
    }

    private static void startDataThread() {
        // The request interceptor is registered on the calling thread before the data thread
        // starts, so it is in place before the scheduler's first run.
        LogUploader.addRequestInterceptor();

        dataThread.start();
        dataHandler = new Handler(dataThread.getLooper());

        dataHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadManager.startScheduler();
            }
        });
    }

    /**
     * The two steps run on different threads, so the mmap replay and the file processing have no
     * fixed order between them.
     */
    public static void flush() {
        flushMmap();
        flushFileData();
    }

    public static void flushMmap() {
        mmapHandler.post(new Runnable() {
            @Override
            public void run() {
                MmapManager.replayUnuploaded();
            }
        });
    }

    public static void flushFileData() {
        fileHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.processPendingFiles();
            }
        });
    }

    public static void trimFileData() {
        fileHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.deleteOldestLog();
            }
        });
    }

    public static void enqueueChars(final char[] chars, final int offset, final int length) {
        dataHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadManager.uploadChars(chars, offset, length);
            }
        });
    }

    public static void enqueueText(final String text) {
        dataHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadManager.upload(text);
            }
        });
    }

    public static void setFileWriting(final boolean writing) {
        fileHandler.post(new Runnable() {
            @Override
            public void run() {
                FileDataManager.clearDeleteState(writing);
            }
        });
    }

    /**
     * Both the mmap writer and the file manager get the same [currStart, currEnd] range and
     * outcome. Each applies it on its own thread, with no ordering between the two.
     */
    public static void dispatchFlags(final int currStart, final int currEnd, final boolean success) {
        mmapHandler.post(new Runnable() {
            public void run() {
                MmapManager.onUploadingLogResult(currStart, currEnd, success);
            }
        });
        fileHandler.post(new Runnable() {
            public void run() {
                FileDataManager.handleUploadResult(currStart, currEnd, success);
            }
        });
    }

    public static void setDebug(boolean debug) {
        SdkConfig.setReportOnExit(debug);
    }

    public static Handler getFileHandler() {
        return fileHandler;
    }

    public static Handler getDataHandler() {
        return dataHandler;
    }

    /**
     * Runnables posted before startThreads are dropped.
     */
    public static void postToMain(Runnable runnable) {
        if (null != mainHandler) {
            mainHandler.post(runnable);
        }
    }

    public static void enqueueBytes(final byte[] bytes, final int offset, final int length) {
        if (null != dataHandler) {
            // A null or empty array is skipped, but offset and length are passed on unchecked.
            if (null != bytes && bytes.length > 0) {
                dataHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PayloadUtils.processRange(bytes, offset, length);
                    }
                });
            }
        }
    }

    public static void enqueueRecord(final MethodMainData header, final byte[] data) {
        if (null != dataHandler) {
            // A record is posted only when it has a header and non-empty data.
            if (null != header && null != data && data.length > 0) {
                dataHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PayloadUtils.sendPayload(header, data);
                    }
                });
            }
        }
    }

    public static String formatTimestamp(long timestamp) {
        return "";
    }

}
