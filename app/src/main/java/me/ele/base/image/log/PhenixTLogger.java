/*
 * Adapts Phenix's DefaultFormatLog to TLog. Each of the five format-based level methods hands a
 * Runnable to TaskCoordinator.execute, and that task formats the message and writes it to TLog
 * with the fixed ElemePhenix tag plus the caller's tag. Formatting goes through fastFormat, which
 * reuses one StringBuilder and Formatter per instance under a lock, so calls from several threads
 * cannot interleave their text. The keyed e overload instead writes directly to LogUtil, and only
 * in debug mode. Every method first checks its IpChange field and, when dispatch is supported,
 * forwards the call there and skips its own body.
 */
package me.ele.base.image.log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tcommon.log.DefaultFormatLog;

import java.util.Formatter;
import java.util.Locale;

import me.ele.base.log.LogUtil;
import me.ele.base.task.TaskCoordinator;

public final class PhenixTLogger extends DefaultFormatLog {
    // 热修复补丁分发入口
    private static transient IpChange $ipChange;

    /**
     * Formatting happens inside the task rather than before execute is called, so its cost and any
     * format exception fall within the task; the result goes to TLog.logv.
     */
    @Override
    public void v(final String tag, final String msg, final Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98679")) {
            change.ipc$dispatch("98679", new Object[]{this, tag, msg, args});
        } else {
            TaskCoordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    // The anonymous Runnable has its own $ipChange, so the task body can be
                    // redirected separately from the enclosing method.
                    IpChange runChange = $ipChange;
                    if (AndroidInstantRuntime.support(runChange, "98442")) {
                        runChange.ipc$dispatch("98442", new Object[]{this});
                    } else {
                        TLog.logv(TAG, tag, fastFormat(msg, args));
                    }
                }
            });
        }
    }

    /**
     * Same path as v, ending in TLog.logd.
     */
    @Override
    public void d(final String tag, final String msg, final Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98670")) {
            change.ipc$dispatch("98670", new Object[]{this, tag, msg, args});
        } else {
            TaskCoordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange runChange = $ipChange;
                    if (AndroidInstantRuntime.support(runChange, "98448")) {
                        runChange.ipc$dispatch("98448", new Object[]{this});
                    } else {
                        TLog.logd(TAG, tag, fastFormat(msg, args));
                    }
                }
            });
        }
    }

    /**
     * Same path as v, ending in TLog.logi.
     */
    @Override
    public void i(final String tag, final String msg, final Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98677")) {
            change.ipc$dispatch("98677", new Object[]{this, tag, msg, args});
        } else {
            TaskCoordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange runChange = $ipChange;
                    if (AndroidInstantRuntime.support(runChange, "98467")) {
                        runChange.ipc$dispatch("98467", new Object[]{this});
                    } else {
                        TLog.logi(TAG, tag, fastFormat(msg, args));
                    }
                }
            });
        }
    }

    /**
     * Same path as v, ending in TLog.logw.
     */
    @Override
    public void w(final String tag, final String msg, final Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98681")) {
            change.ipc$dispatch("98681", new Object[]{this, tag, msg, args});
        } else {
            TaskCoordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange runChange = $ipChange;
                    if (AndroidInstantRuntime.support(runChange, "98455")) {
                        runChange.ipc$dispatch("98455", new Object[]{this});
                    } else {
                        TLog.logw(TAG, tag, fastFormat(msg, args));
                    }
                }
            });
        }
    }

    /**
     * Same path as v, ending in TLog.loge.
     */
    @Override
    public void e(final String tag, final String msg, final Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98671")) {
            change.ipc$dispatch("98671", new Object[]{this, tag, msg, args});
        } else {
            TaskCoordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange runChange = $ipChange;
                    if (AndroidInstantRuntime.support(runChange, "98460")) {
                        runChange.ipc$dispatch("98460", new Object[]{this});
                    } else {
                        TLog.loge(TAG, tag, fastFormat(msg, args));
                    }
                }
            });
        }
    }

    /**
     * Unlike the format-based methods, this runs on the caller's thread without TaskCoordinator
     * and writes to LogUtil rather than TLog; when TLogInitializer is not debuggable the message
     * is dropped.
     */
    @Override
    public void e(int key, String module, String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98673")) {
            change.ipc$dispatch("98673", new Object[]{this, key, module, content});
        } else {
            if (TLogInitializer.getInstance().isDebugable()) {
                LogUtil.error(module, content);
            }
        }
    }

    /**
     * Clears the shared builder, lets the Formatter append the formatted text into it, then
     * returns substring(0), an immutable String, so later reuse of the builder cannot change the
     * returned value. A pattern that does not match args throws IllegalFormatException.
     */
    @Override
    protected String fastFormat(final String format, final Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98675")) {
            return (String) change.ipc$dispatch("98675", new Object[]{this, format, args});
        } else {
            // Reset, format and read must all happen under one lock because builder and formatter
            // are shared by every call on this instance.
            synchronized (lock) {
                if (builder == null) {
                    // 250 is only an initial capacity; the builder grows for longer messages.
                    builder = new StringBuilder(250);
                } else {
                    builder.setLength(0);
                }

                // The formatter stays bound to the builder it was created with, so the builder is
                // cleared with setLength instead of being replaced. The default locale is captured
                // once here, and later locale changes do not affect formatting.
                if (formatter == null) {
                    formatter = new Formatter(builder, Locale.getDefault());
                }

                formatter.format(format, args);

                return builder.substring(0);
            }
        }

    }

    /**
     * Passed as TLog's first argument on every level call, with the caller's tag second.
     */
    private static final String TAG = "ElemePhenix";
    /**
     * The lock is per instance, so separate PhenixTLogger objects format without blocking each
     * other.
     */
    private final Object lock = new Object();
    /**
     * Created on the first fastFormat call and only touched while holding lock.
     */
    private StringBuilder builder;
    private Formatter formatter;
}
