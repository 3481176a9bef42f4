/*
 * Routes share-module log messages to TLog, splitting each message with TextSplitter into pieces
 * of at most MAX_CHUNK_SIZE characters and tagging it with the calling thread. Every public level
 * method funnels through logWithLevel, which catches any failure and reports it through LogUtil2
 * instead of throwing. printToLog chooses the TLog call for the level, each gated by a constant
 * switch, and passes any other level to android.util.Log.
 */
package me.ele.share.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

public final class LogHelper {

    private static final String TAG = "LogUtils";
    private static final String PREFIX = "__share__";

    private static final boolean ENABLE_INFO = true;
    /**
     * Gates both DEBUG and VERBOSE output; VERBOSE has no switch of its own.
     */
    private static final boolean ENABLE_DEBUG = true;
    private static final boolean ENABLE_WARN = true;
    private static final boolean ENABLE_ERROR = true;

    /**
     * When true, buildTag appends the thread name and id to every tag.
     */
    private static final boolean ENABLE_TRACE = true;

    /**
     * Character limit per emitted entry: a 2500-character message becomes three entries of 1024,
     * 1024 and 452 characters.
     */
    private static int MAX_CHUNK_SIZE = 1024;

    public static void logVerbose(@NonNull String tag,
                                  @NonNull String message) {
        logWithLevel(tag, Log.VERBOSE, message);
    }

    public static void logDebug(@NonNull String tag,
                                @NonNull String message) {
        logWithLevel(tag, Log.DEBUG, message);
    }

    public static void logInfo(@NonNull String tag,
                               @NonNull String message) {
        logWithLevel(tag, Log.INFO, message);
    }

    public static void logWarn(@NonNull String tag,
                               @NonNull String message) {
        logWithLevel(tag, Log.WARN, message);
    }

    public static void logError(@NonNull String tag,
                                @NonNull String message) {
        logWithLevel(tag, Log.ERROR, message);
    }

    /**
     * Catches any Throwable from chunking or printing and reports it under the tag
     * "__share__.LogUtils." followed by the caller's tag.
     */
    private static void logWithLevel(@NonNull String tag,
                                     int level,
                                     @NonNull String message) {
        try {
            logChunked(tag, level, message);
        } catch (Throwable t) {
            me.ele.base.log.LogUtil2.error(PREFIX + "." + TAG + "." + tag, "---[print]---error---" + t);
        }
    }

    private static void logChunked(@NonNull final String tag,
                                   final int level,
                                   @NonNull String message) {
        // Built once per message, so every chunk of one message carries the same thread suffix.
        final String thatTag = buildTag(tag);
        TextSplitter.splitTextInto(message, MAX_CHUNK_SIZE, new TextSplitter.ChunkConsumer() {
            @Override
            public void accept(@NonNull String chunk) {
                printToLog(thatTag, level, chunk);
            }
        });
    }

    /**
     * For example, a call with tag ClipboardUtils on a thread named main with id 1 yields
     * ClipboardUtils.main#1.
     */
    @NonNull
    private static String buildTag(@NonNull String tag) {
        if (ENABLE_TRACE) {
            final Thread thread = Thread.currentThread();
            return tag + "." + thread.getName() + "#" + thread.getId();
        }

        return tag;
    }

    /**
     * PREFIX goes to TLog as a separate argument. On the fallback path it is instead joined to the
     * tag with a dot.
     */
    private static void printToLog(@NonNull String tag,
                                   int level,
                                   @NonNull String message) {
        switch (level) {
            case Log.DEBUG:
                if (ENABLE_DEBUG) {
                    TLog.logd(PREFIX, tag, message);
                }
                break;
            case Log.VERBOSE:
                if (ENABLE_DEBUG) {
                    TLog.logv(PREFIX, tag, message);
                }
                break;
            case Log.INFO:
                if (ENABLE_INFO) {
                    TLog.logi(PREFIX, tag, message);
                }
                break;
            case Log.WARN:
                if (ENABLE_WARN) {
                    TLog.logw(PREFIX, tag, message);
                }
                break;
            case Log.ERROR:
                if (ENABLE_ERROR) {
                    TLog.loge(PREFIX, tag, message);
                }
                break;
            // Not reached through the five public methods, since they pass only the levels handled
            // above.
            default:
                Log.println(level, PREFIX + "." + tag, message);
        }
    }

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private LogHelper() {
    }
}
