/*
 * Routes Phenix's formatted logging to TLog under one fixed tag, formatting and writing each
 * message on a TaskExecutor2 task instead of the calling thread. Each level method captures the
 * tag, format text and arguments, and the queued task runs them through fastFormat, which shares
 * one buffer and formatter. The type-coded error overload works differently: it logs through
 * Logger2 on the calling thread, and only when TLog reports it is debuggable.
 */
package me.ele.base.image.log;

import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tcommon.log.DefaultFormatLog;

import me.ele.base.log.Logger2;
import me.ele.base.task.TaskExecutor2;

import java.util.Formatter;
import java.util.Locale;

public final class TLogFormatLog extends DefaultFormatLog {
    /**
     * Passed as TLog's first argument on every write; the caller's tag goes second.
     */
    private static final String TAG = "ElemePhenix";
    private final Object lock = new Object();
    private StringBuilder builder;
    private Formatter formatter;

    @Override
    public void v(final String tag, final String msg, final Object... args) {
        // Formatting happens when the task runs, so any argument that changes in the meantime is
        // logged with its later value.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                TLog.logv(TAG, tag, fastFormat(msg, args));
            }
        });
    }

    @Override
    public void d(final String tag, final String msg, final Object... args) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                TLog.logd(TAG, tag, fastFormat(msg, args));
            }
        });
    }

    @Override
    public void i(final String tag, final String msg, final Object... args) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                TLog.logi(TAG, tag, fastFormat(msg, args));
            }
        });
    }

    @Override
    public void w(final String tag, final String msg, final Object... args) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                TLog.logw(TAG, tag, fastFormat(msg, args));
            }
        });
    }

    @Override
    public void e(final String tag, final String msg, final Object... args) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                TLog.loge(TAG, tag, fastFormat(msg, args));
            }
        });
    }

    @Override
    public void e(int type, String tag, String msg) {
        // Outside debug mode this message is dropped, and type is never used.
        if (TLogInitializer.getInstance().isDebugable()) {
            Logger2.error(tag, msg);
        }
    }

    // Reuses one buffer and formatter; the lock guards them against concurrent log tasks.
    @Override
    protected String fastFormat(String fmtTxt, Object... args) {
        synchronized (lock) {
            if (builder == null) {
                builder = new StringBuilder(250);
            } else {
                // The formatter appends to this builder, so the previous message must be cleared
                // before each format.
                builder.setLength(0);
            }
            if (formatter == null) {
                // Built once over the builder, so the builder must stay the same object for later
                // writes to land in it.
                formatter = new Formatter(builder, Locale.getDefault());
            }
            formatter.format(fmtTxt, args);
            // The result is copied out while the lock is still held, so the next call clearing the
            // buffer cannot alter it.
            return builder.substring(0);
        }
    }
}
