/*
 * Receives the downloader library's monitoring callbacks after Downloader.getInstance installs it
 * as Configuration.monitor. Counts are only written to the info log. Success and failure are
 * logged and also committed to Analytics under the module "Download" and the point "download", and
 * a failure carries the error code and message. stat turns each finished download's statistics
 * into dimension and measure sets and commits them to Analytics as "DownloadStat".
 */
package com.tmall.android.dai.internal.downloader;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.Configuration;
import com.taobao.downloader.adpater.Monitor;
import com.taobao.downloader.util.MonitorUtil;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.LogUtil;

public class DownloaderMonitor implements Monitor {

    public static transient volatile IpChange $ipChange;
    private static final String TAG = "DownloaderMonitor";

    static {
        ReportUtil.addClassCallTime(106567109);
        ReportUtil.addClassCallTime(-58764015);
    }

    /**
     * Only logs the call; nothing is sent to Analytics for counts.
     */
    @Override
    public void monitorCount(String module, String point, String arg, int success) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("monitorCount.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V", new Object[] {this, module, point, arg, success});
            return;
        }
        String str = "monitorCount, module=" + module + ", point=" + point
                + ",args=" + arg + ",value=" + success;
        LogUtil.logI(TAG, str);
    }

    @Override
    public void monitorSuccess(String module, String point, String arg) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("monitorSuccess.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[] {this, module, point, arg});
            return;
        }
        String str = "monitorSuccess, module=" + module + ", point=" + point
                + ", args=" + arg;
        LogUtil.logI(TAG, str);
        Analytics.commitSuccess("Download", "download");
    }

    @Override
    public void monitorFail(String module, String point, String arg, String errorCode, String errorMsg) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("monitorFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[] {this, module, point, arg, errorCode, errorMsg});
            return;
        }
        String str = "monitorFail, module=" + module + ", point="
                + point + ", args=" + arg + ", errorCode="
                + errorCode + ", errorMsg=" + errorMsg;
        LogUtil.logI(TAG, str);
        Analytics.commitFail("Download", "download", errorCode, errorMsg, true);
    }

    @Override
    public void stat(MonitorUtil.DownloadStat downloadStat, String extra) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("stat.(Lcom/taobao/downloader/util/MonitorUtil$DownloadStat;Ljava/lang/String;)V", new Object[] {this, downloadStat, extra});
            return;
        }
        String str = "stat, stat=" + downloadStat;
        LogUtil.logI(TAG, str);
        // registerDownloadStat is called before each commitStat on every stat callback.
        Analytics.registerDownloadStat();
        // Boolean fields become the strings "true" or "false". https is "true" only for the exact
        // protocol "https". Size is replaced by the bucket string from getSizeRange, so raw sizes
        // are not grouped one by one.
        DimensionValueSet dimension = DimensionValueSet.create()
                .setValue("host", downloadStat.url.getHost())
                .setValue("https", "https".equals(downloadStat.url.getProtocol())?"true":"false")
                .setValue("size", getSizeRange(downloadStat.size))
                .setValue("net", String.valueOf(Configuration.networkType))
                .setValue("url", downloadStat.url.toString())
                .setValue("range", downloadStat.range?"true":"false")
                .setValue("retry", downloadStat.retry?"true":"false")
                .setValue("success", downloadStat.success?"true":"false")
                .setValue("error_code", downloadStat.error_code)
                .setValue("error_msg", downloadStat.error_msg)
                .setValue("biz", downloadStat.biz);
        MeasureValueSet measure = MeasureValueSet.create()
                .setValue("connectTime", downloadStat.connectTime)
                .setValue("downloadTime", downloadStat.downloadTime)
                .setValue("speed", downloadStat.downloadSpeed)
                .setValue("traffic", downloadStat.traffic / (1024.0 * 1024));
        Analytics.commitStat("DownloadStat",dimension,measure);
    }

    /**
     * Maps a size to a bucket label: 0 gives "0", and the upper bounds 1024, 10240, 102400, 512000
     * and 1048576 are exclusive. Example: 5000 is not below 1024 but is below 10240, so it gives
     * "1k<n<10k". From 1 MiB upward the label is the whole number of MiB, so 3,500,000 gives "3M".
     * Negative sizes fall into "<1k".
     */
    private String getSizeRange(long size) {

        IpChange change = $ipChange;
        if (change != null) {
          return  (String) change.ipc$dispatch("getSizeRange.(J)Ljava/lang/String;", new Object[] {this, new Long(size)});
        }

      return 0l == size? "0": size < 1024l? "<1k":
                size < 1024 * 10l? "1k<n<10k":
                size < 1024 * 100l? "10k<n<100k":
                size < 1024 * 500l? "100k<n<500k":
                size < 1024 * 1024l? "500k<n<1M":
                size / (1024 * 1024l) + "M";

    }
}
