package me.ele.component.mist.download2.connection.adapter;

import com.taobao.downloader.adpater.Monitor;
import com.taobao.downloader.util.MonitorUtil;

import me.ele.log.LogUtil2;

/**
 * Reports the downloader's counts, results and transfer statistics to the app log.
 */
public class DownloadMonitor implements Monitor {

    private static final String TAG = "MistDownload";

    @Override
    public void monitorCount(String module, String point, String arg, int value) {
        LogUtil2.log(TAG, module, android.util.Log.INFO, "count " + point + " " + arg + "=" + value);
    }

    @Override
    public void monitorSuccess(String module, String point, String arg) {
        LogUtil2.log(TAG, module, android.util.Log.INFO, "success " + point + " " + arg);
    }

    @Override
    public void monitorFail(String module, String point, String arg, String errorCode, String errorMsg) {
        LogUtil2.log(TAG, module, android.util.Log.WARN, "fail " + point + " " + arg + " " + errorCode + " " + errorMsg);
    }

    @Override
    public void stat(MonitorUtil.DownloadStat stat, String extra) {
        if (stat == null) {
            return;
        }
        LogUtil2.log(TAG, stat.biz, android.util.Log.INFO, "stat url=" + stat.url + " size=" + stat.size
                + " success=" + stat.success + " error=" + stat.error_code + " time=" + stat.downloadTime + " " + extra);
    }
}
