/*
 * Static logging facade that tags each message with the caller's thread and sends it to TLog in
 * chunks. Each public level method checks its enable flag and calls printLog, which wraps the
 * whole path so that any Throwable from chunking or dispatch is reported through Logger2 instead
 * of reaching the caller. printChunked builds the thread-qualified tag once and has TextSplitter
 * feed each chunk of the content to dispatchToLog. dispatchToLog maps the level to the matching
 * TLog call under the fixed TAG_PREFIX module.
 */
package me.ele.share.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import me.ele.base.log.Logger2;

public final class LogUtils2 {
    private static final String TAG_PREFIX = "__share__";
    private static final String TAG = "LogUtils";

    /**
     * Setting any of these to false makes the matching public method return before building tags
     * or splitting text.
     */
    private static final boolean ENABLE_VERBOSE = true;
    private static final boolean ENABLE_DEBUG = true;
    private static final boolean ENABLE_INFO = true;
    private static final boolean ENABLE_WARN = true;
    private static final boolean ENABLE_ERROR = true;

    /**
     * Chunk length handed to TextSplitter for every message.
     */
    private static int MAX_CHUNK_LENGTH = 1024;


    private LogUtils2() {

    }


    public static void verbose(@NonNull String tag, @NonNull String content) {
        if (!ENABLE_VERBOSE) {
            return;
        }

        printLog(tag, Log.VERBOSE, content);
    }


    public static void debug(@NonNull String tag, @NonNull String content) {
        if (!ENABLE_DEBUG) {
            return;
        }

        printLog(tag, Log.DEBUG, content);
    }


    public static void info(@NonNull String tag, @NonNull String content) {
        if (!ENABLE_INFO) {
            return;
        }

        printLog(tag, Log.INFO, content);
    }


    public static void warn(@NonNull String tag, @NonNull String content) {
        if (!ENABLE_WARN) {
            return;
        }

        printLog(tag, Log.WARN, content);
    }


    public static void error(@NonNull String tag, @NonNull String content) {
        if (!ENABLE_ERROR) {
            return;
        }

        printLog(tag, Log.ERROR, content);
    }


    private static void printLog(@NonNull String tag, final int level, @NonNull String content) {
        try {
            printChunked(tag, level, content);
        } catch (Throwable tr) {
            // The fallback tag uses the caller's raw tag without the thread suffix, for example
            // "__share__.LogUtils.Share" for tag "Share".
            Logger2.error(
                    TAG_PREFIX + "." + TAG + "." + tag,
                    "---[print]---error---" + tr
            );
        }
    }

    private static void printChunked(
            @NonNull String tag, final int level, @NonNull String content
    ) {
        // Built once per message so every chunk carries the same suffix.
        final String fullTag = buildTag(tag);

        TextSplitter.splitTextInto(content, MAX_CHUNK_LENGTH, new TextSplitter.ChunkConsumer() {
            @Override
            public void accept(@NonNull String chunk) {
                dispatchToLog(fullTag, level, chunk);
            }
        });
    }

    @NonNull
    private static String buildTag(@NonNull String tag) {
        Thread thread = Thread.currentThread();
        String threadName = thread.getName();
        long threadId = thread.getId();

        StringBuilder builder = new StringBuilder();
        // For tag "Share" on thread "main" with id 1, this yields "Share.main#1".
        builder.append(tag).append('.').append(threadName).append('#').append(threadId);
        return builder.toString();
    }

    private static void dispatchToLog(@NonNull String tag, final int level, @NonNull String content) {
        // Only the default branch uses this prefixed tag, because the TLog calls take the prefix
        // and the tag as separate arguments.
        String fullTag = TAG_PREFIX + "." + tag;

        switch (level) {
            case Log.VERBOSE:
                TLog.logv(TAG_PREFIX, tag, content);
                break;
            case Log.DEBUG:
                TLog.logd(TAG_PREFIX, tag, content);
                break;
            case Log.INFO:
                TLog.logi(TAG_PREFIX, tag, content);
                break;
            case Log.WARN:
                TLog.logw(TAG_PREFIX, tag, content);
                break;
            case Log.ERROR:
                TLog.loge(TAG_PREFIX, tag, content);
                break;
            default:
                // Any level outside the five above goes to Android's logcat instead of TLog.
                Log.println(level, fullTag, content);
                break;
        }
    }
}
