/*
 * Implements ILogger by forwarding to LogUtil2, with debug mapped to its verbose level, except the
 * throwable overload of e, which writes straight to android.util.Log.
 */
package com.taobao.process.interaction.utils.log;

import android.util.Log;

import com.taobao.process.interaction.api.ILogger;

import me.ele.base.log.LogUtil2;

public class DefaultLogImpl implements ILogger {

    @Override
    public void w(String tag, String msg) {
        LogUtil2.warn(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        LogUtil2.verbose(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    @Override
    public void e(String tag, String msg) {
        LogUtil2.error(tag, msg);
    }
}
