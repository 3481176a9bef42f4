/*
 * Keeps one process-wide log store: getInstance returns the single MUSLogCache, each addItem call
 * wraps its arguments into a MUSLogBean and appends it to the shared LogDataSource, and log views
 * read that same source through getDataSource.
 */
package com.taobao.android.muise_sdk.tool.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description 日志缓存
 */
public class MUSLogCache {

    public static final int JS = 0;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int ASSERT = 6;
    private LogDataSource dataSource = new LogDataSource(100);

    private MUSLogCache() {

    }

    public LogDataSource getDataSource() {
        return dataSource;
    }

    public static MUSLogCache getInstance() {
        return Holder.INS;
    }


    public void addItem(long nTime, int level, String msg, String detail, Throwable err) {
        dataSource.addItem(new MUSLogBean(nTime, level, msg, detail, err));
    }

    @Retention(value = RetentionPolicy.SOURCE)
    public @interface LogLevel {

    }


    /**
     * INS is built when Holder is first touched, which is the first getInstance call, and JVM
     * class initialisation guarantees that happens exactly once even across threads.
     */
    public static final class Holder {
        private static final MUSLogCache INS = new MUSLogCache();

        private Holder() {
        }
    }

}
