/*
 * Stand-in for the maker's network client SDK's TLogAdapter: sends the network layer's log to the Android log.
 */
package anet.channel.log;

import android.util.Log;

import anet.channel.util.ALog;

public class TLogAdapter implements ALog.ILog {

    @Override
    public boolean isPrintLog(int level) {
        return level >= ALog.LEVEL_I;
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
