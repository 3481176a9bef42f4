package me.ele.component.mist.download2.connection.adapter;

import android.util.Log;

/**
 * Writes the downloader's log to the Android log.
 */
public class DownloadLogger implements com.taobao.downloader.adpater.Log {

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
