/*
 * Keeps log entries in one process-wide, lazily created instance. Each addItem call wraps its
 * time, level, tag, message and throwable in a MUSLogBean. It hands the bean to a data source
 * created with capacity 100. Callers reach that data source through getDataSource to read entries
 * and register change listeners.
 */
package com.taobao.android.weex_framework.tool.log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MUSLogCache {

  private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1885833629);
    }

    private MUSLogCache() {
    }

    public static final int JS = 0;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int ASSERT = 6;

    /**
     * SOURCE retention drops the annotation at compile time; it only marks that a level parameter
     * should take one of the constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
    }

    /**
     * The single instance owns this object, so every caller shares the same entries and listeners.
     */
    private LogDataSource dataSource = new LogDataSource(100);

    public LogDataSource getDataSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97908")) {
            return (LogDataSource) ipChange.ipc$dispatch("97908", new Object[]{this});
        }
        return dataSource;
    }

    public static MUSLogCache getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97912")) {
            return (MUSLogCache) ipChange.ipc$dispatch("97912", new Object[0]);
        }
        return Holder.INS;
    }

    /**
     * Called off the main thread, the entry is only queued, so it may not yet be visible through
     * getDataSource.
     */
    public void addItem(long time, @LogLevel int level, String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97896")) {
            ipChange.ipc$dispatch("97896", new Object[]{this, Long.valueOf(time), Integer.valueOf(level), tag, msg, tr});
            return;
        }
        dataSource.addItem(new MUSLogBean(time, level, tag, msg, tr));
    }

    /**
     * INS is built when Holder is first used, inside getInstance. JVM class initialization runs
     * that creation once, even under concurrent calls.
     */
    private static final class Holder {
        private static final MUSLogCache INS;

        static {
            ReportUtil.addClassCallTime(498545453);
            INS = new MUSLogCache();
        }
    }
}
