package com.taobao.android.alinnkit.help;

/**
 * The inference kit's log: formats and writes through one shared DefaultFormatLog.
 */
public class KLog {
    private static final DefaultFormatLog LOG = new DefaultFormatLog();

    public static void d(String tag, String fmtMsg, Object... params) {
        LOG.d(tag, fmtMsg, params);
    }
}
