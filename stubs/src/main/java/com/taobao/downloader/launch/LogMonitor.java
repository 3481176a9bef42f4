/*
 * The downloader stand-in's own monitor: each event goes to android.util.Log.
 */
package com.taobao.downloader.launch;

import android.util.Log;

import com.taobao.downloader.adpater.Monitor;
import com.taobao.downloader.util.MonitorUtil;

public class LogMonitor implements Monitor {

    private static final String TAG = "DownloaderMonitor";

    @Override
    public void monitorCount(String module, String point, String arg, int value) {
        Log.i(TAG, module + "/" + point + " " + arg + " count " + value);
    }

    @Override
    public void monitorSuccess(String module, String point, String arg) {
        Log.i(TAG, module + "/" + point + " " + arg + " success");
    }

    @Override
    public void monitorFail(String module, String point, String arg, String errorCode, String errorMsg) {
        Log.w(TAG, module + "/" + point + " " + arg + " fail " + errorCode + ": " + errorMsg);
    }

    @Override
    public void stat(MonitorUtil.DownloadStat stat, String extra) {
        Log.i(TAG, stat.biz + " " + stat.url + " success=" + stat.success + " size=" + stat.size
                + " time=" + stat.downloadTime + "ms" + (stat.success ? "" : " error " + stat.error_code
                + ": " + stat.error_msg));
    }
}
