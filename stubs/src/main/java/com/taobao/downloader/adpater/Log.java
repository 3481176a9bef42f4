/*
 * Stand-in for the downloader SDK's log adapter; without one, Dlog writes to android.util.Log.
 */
package com.taobao.downloader.adpater;

public interface Log {

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg, Throwable tr);
}
