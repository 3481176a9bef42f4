package com.taobao.android.alinnkit.help;

import android.util.Log;

import java.util.Formatter;
import java.util.Locale;

public class DefaultFormatLog {

    /**
     * Guards mSB and mFormatter, which every log call reuses, so concurrent calls cannot mix their
     * output.
     */
    private final Object FORMAT_LOCK = new Object();
    private static final int COMMON_TOTAL_LENGTH = 250;

    private StringBuilder mSB;
    private Formatter mFormatter;
    private int mMinLevel = Log.ERROR;

    /**
     * mFormatter writes into mSB, so clearing mSB with setLength(0) also clears the formatter's
     * output. The result is a copy, because the next call overwrites the builder.
     */
    private String fastFormat(String formatter, Object... params) {
        synchronized (FORMAT_LOCK) {
            if (mSB == null) {
                mSB = new StringBuilder(COMMON_TOTAL_LENGTH);
            } else {
                mSB.setLength(0);
            }
            // Created once, bound to the same mSB, with the default locale read only at first use.
            if (mFormatter == null) {
                mFormatter = new Formatter(mSB, Locale.getDefault());
            }
            mFormatter.format(formatter, params);
            return mSB.substring(0);
        }
    }

    /**
     * Checks whether a message at the specified level is loggable, i.e. not below the minimum level.
     * The default minimum level is ERROR. See {@link Log#isLoggable(String, int)} for the list of possible values.
     *
     * @param level The log level to check.
     * @return Whether or not that this is allowed to be logged.
     */
    public boolean isLoggable(int level) {
        // Levels compare numerically. With the default minimum ERROR (6), WARN (5) and lower are
        // rejected, and ERROR and above are accepted.
        if (level < mMinLevel) {
            return false;
        }
        return true;
    }

    /**
     * 打印级别。
     *
     * @param level The minimum log level at which the message is to be logged. Should be one of
     * Log.ERROR, Log.WARN, Log.INFO, Log.DEBUG or Log.VERBOSE.
     */
    public void setMinLevel(final int level) {
        mMinLevel = level;
    }

    /**
     * 打印级别 VERBOSE
     *
     * @param tag 标记
     * @param fmtMsg 格式化日志
     * @param params 日志中的参数
     */
    public void v(final String tag, final String fmtMsg, final Object... params) {
        Log.v(tag, fastFormat(fmtMsg, params));
    }

    /**
     * 打印级别 DEBUG
     *
     * @param tag 标记
     * @param fmtMsg 格式化日志
     * @param params 日志中的参数
     */
    public void d(final String tag, final String fmtMsg, final Object... params) {
        Log.d(tag, fastFormat(fmtMsg, params));
    }

    /**
     * 打印级别 INFO
     *
     * @param tag 标记
     * @param fmtMsg 格式化日志
     * @param params 日志中的参数
     */
    public void i(final String tag, final String fmtMsg, final Object... params) {
        Log.i(tag, fastFormat(fmtMsg, params));
    }

    /**
     * 打印级别 WARNING
     *
     * @param tag 标记
     * @param fmtMsg 格式化日志
     * @param params 日志中的参数
     */
    public void w(final String tag, final String fmtMsg, final Object... params) {
        Log.w(tag, fastFormat(fmtMsg, params));
    }

    /**
     * 打印级别 ERROR
     *
     * @param tag 标记
     * @param fmtMsg 格式化日志
     * @param params 日志中的参数
     */
    public void e(final String tag, final String fmtMsg, final Object... params) {
        Log.e(tag, fastFormat(fmtMsg, params));
    }
}
