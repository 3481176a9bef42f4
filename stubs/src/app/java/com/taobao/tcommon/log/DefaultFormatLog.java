// Stand-in for the image loader's default log (com.taobao.tcommon.log.DefaultFormatLog): the program's
// own formatting log, offered under the image loader's log interface.
package com.taobao.tcommon.log;

import android.util.Log;

/** Writes formatted messages to the Android log. */
public class DefaultFormatLog extends com.taobao.android.alinnkit.help.DefaultFormatLog implements FormatLog {

    @Override
    public void e(int type, String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Fills a message format with its arguments; subclasses may format otherwise. */
    protected String fastFormat(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
