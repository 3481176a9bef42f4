/*
 * Sends the image library's formatted log calls to TLog under the fixed tag "AppPhenix" together
 * with the caller's tag. Each level method queues its work on TaskExecutor2, so formatting and
 * writing run off the caller's thread. Several queued tasks can therefore call fastFormat at once,
 * which is why it guards its shared buffer with a lock. The error-type overload skips TLog and
 * writes to Logcat synchronously, and only when TLog reports it is debuggable.
 */
package me.ele.base.image.log;

import android.util.Log;

import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tcommon.log.DefaultFormatLog;

import java.util.Formatter;
import java.util.Locale;

import me.ele.base.debug.TaskExecutor2;

public final class PhenixLogger extends DefaultFormatLog {
    private static final String TAG = "AppPhenix";

    /**
     * The builder and formatter are created lazily and only touched under lock; the formatter
     * writes into this same builder.
     */
    private StringBuilder builder;
    private Formatter formatter;
    private final Object lock = new Object();
    @Override
    public void v(final String tag, final String msg, final Object ... args) {
        // The message and arguments are captured now but formatted later on the executor thread.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                TLog.logv(TAG, tag, fastFormat(msg, args));
            }
        });
    }

    @Override
    public void d(final String tag, final String msg, final Object ... args) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                TLog.logd(TAG, tag, fastFormat(msg, args));
            }
        });
    }

    @Override
    public void i(final String tag, final String msg, final Object ... args) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                TLog.logi(TAG, tag, fastFormat(msg, args));
            }
        });
    }

    @Override
    public void w(final String tag, final String msg, final Object ... args) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                TLog.logw(TAG, tag, fastFormat(msg, args));
            }
        });
    }

    @Override
    public void e(final String tag, final String msg, final Object ... args) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                TLog.loge(TAG, tag, fastFormat(msg, args));
            }
        });
    }

    @Override
    public void e(int errorTypeDevice, String tag, String msg) {
        if (TLogInitializer.getInstance().isDebugable()) {
            Log.e(tag, msg);
        }
    }

    @Override
    protected String fastFormat(String msg, Object... args) {
        // Reuses a single builder and formatter, guarded by the lock
        synchronized (lock) {
            if (null == builder) {
                builder = new StringBuilder(250);
            } else {
                // Clearing the shared buffer makes each message start empty, because the formatter
                // keeps appending to it.
                builder.setLength(0);
            }
            if (null == formatter) {
                // The default locale is read once, on first use, and then kept for every later
                // message.
                formatter = new Formatter(builder, Locale.getDefault());
            }
            formatter.format(msg, args);
            // Copies the text out before the lock is released, since the next call reuses the
            // buffer.
            return builder.substring(0);
        }
    }
}
