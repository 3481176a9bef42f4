/*
 * Prefixed logging used by the share utilities. Each level method checks its enable flag and then
 * calls log, which passes the message to logChunked. logChunked builds one tag that carries the
 * thread name and id, and sends each piece of the message to dispatch. dispatch maps the Android
 * log level to the matching TLog call under LOG_PREFIX. If chunking or writing throws, log falls
 * back to android.util.Log.e, so the failure is not passed on to the caller.
 */
package me.ele.share.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

public final class ShareLogger {

    private static final String LOG_PREFIX = "__share__";

    /**
     * Used only in the fallback tag that log builds when printing fails.
     */
    private static final String LOG_TAG = "LogUtils";

    /**
     * Compile-time constants that are all true, so every level check passes; setting one to false
     * silences that level's method.
     */
    private static final boolean VERBOSE_ENABLED = true;
    private static final boolean DEBUG_ENABLED = true;
    private static final boolean INFO_ENABLED = true;
    private static final boolean WARN_ENABLED = true;
    private static final boolean ERROR_ENABLED = true;

    /**
     * Maximum number of characters per printed piece. With 1024, a 2500-character message prints
     * as pieces of 1024, 1024 and 452 characters.
     */
    private static int MAX_CHUNK_SIZE = 1024;

    public static void verbose(@NonNull String tag, @NonNull String msg) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47045")) {
            ipc.ipc$dispatch("47045", new Object[]{tag, msg});
            return;
        }

        if (!VERBOSE_ENABLED) {
            return;
        }

        log(tag, Log.VERBOSE, msg);
    }

    public static void debug(@NonNull String tag, @NonNull String msg) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47002")) {
            ipc.ipc$dispatch("47002", new Object[]{tag, msg});
            return;
        }

        if (!DEBUG_ENABLED) {
            return;
        }

        log(tag, Log.DEBUG, msg);
    }

    public static void info(@NonNull String tag, @NonNull String msg) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47024")) {
            ipc.ipc$dispatch("47024", new Object[]{tag, msg});
            return;
        }

        if (!INFO_ENABLED) {
            return;
        }

        log(tag, Log.INFO, msg);
    }

    public static void warn(@NonNull String tag, @NonNull String msg) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47056")) {
            ipc.ipc$dispatch("47056", new Object[]{tag, msg});
            return;
        }

        if (!WARN_ENABLED) {
            return;
        }

        log(tag, Log.WARN, msg);
    }

    public static void error(@NonNull String tag, @NonNull String msg) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47021")) {
            ipc.ipc$dispatch("47021", new Object[]{tag, msg});
            return;
        }

        if (!ERROR_ENABLED) {
            return;
        }

        log(tag, Log.ERROR, msg);
    }

    /**
     * The whole chunk-and-print step sits in one try block. An exception partway through leaves
     * the earlier chunks printed and reports the error once through Log.e, under the tag
     * "__share__.LogUtils." followed by the caller's tag.
     */
    private static void log(@NonNull String tag, int level, @NonNull String msg) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47029")) {
            ipc.ipc$dispatch("47029", new Object[]{tag, level, msg});
            return;
        }

        try {
            logChunked(tag, level, msg);
        } catch (Throwable error) {
            Log.e(LOG_PREFIX + "." + LOG_TAG + "." + tag, "---[print]---error---" + error);
        }
    }

    // Long messages are split into pieces of MAX_CHUNK_SIZE characters before printing.
    private static void logChunked(@NonNull String tag, final int level, @NonNull String msg) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47013")) {
            ipc.ipc$dispatch("47013", new Object[]{tag, level, msg});
            return;
        }

        // Built once here so that all chunks of one message share the same tag. The tag names the
        // calling thread because forEachChunk calls accept synchronously on that same thread.
        final String threadTag = buildThreadTag(tag);

        // For an empty message, forEachChunk still calls accept once, so an empty line is logged
        // rather than nothing.
        StringChunker.forEachChunk(msg, MAX_CHUNK_SIZE, new StringChunker.ChunkConsumer() {
            @Override
            public void accept(@NonNull String chunk) {
                IpChange ipc = $ipChange;
                if (AndroidInstantRuntime.support(ipc, "47085")) {
                    ipc.ipc$dispatch("47085", new Object[]{this, chunk});
                    return;
                }

                dispatch(threadTag, level, chunk);
            }

            private static transient IpChange $ipChange;
            static {
                ReportUtil.addClassCallTime(-1041531664);
                ReportUtil.addClassCallTime(1799677605);
            }
        });
    }

    /**
     * For example, tag "ClipboardUtils" on a thread named "main" with id 2 becomes
     * "ClipboardUtils.main#2".
     */
    @NonNull
    private static String buildThreadTag(@NonNull String tag) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "46993")) {
            return (String) ipc.ipc$dispatch("46993", new Object[]{tag});
        }

        Thread thread = Thread.currentThread();
        return tag + "." + thread.getName() + "#" + thread.getId();
    }

    /**
     * For the five standard levels, TLog receives LOG_PREFIX as its first argument and the thread
     * tag separately. Any other level goes to Log.println, with LOG_PREFIX and the tag joined by a
     * dot.
     */
    private static void dispatch(@NonNull String tag, int level, @NonNull String msg) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47036")) {
            ipc.ipc$dispatch("47036", new Object[]{tag, level, msg});
            return;
        }

        switch (level) {
            case Log.VERBOSE: {
                TLog.logv(LOG_PREFIX, tag, msg);
            }
            break;
            case Log.DEBUG: {
                TLog.logd(LOG_PREFIX, tag, msg);
            }
            break;
            case Log.INFO: {
                TLog.logi(LOG_PREFIX, tag, msg);
            }
            break;
            case Log.WARN: {
                TLog.logw(LOG_PREFIX, tag, msg);
            }
            break;
            case Log.ERROR: {
                TLog.loge(LOG_PREFIX, tag, msg);
            }
            break;
            default: {
                Log.println(level, LOG_PREFIX + "." + tag, msg);
            }
            break;
        }
    }

    private ShareLogger() {
        //no instance
    }

    private static transient IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(-1172032221);
    }
}
