/*
 * Stand-in for the downloader SDK's monitor adapter: told of counts, successes, failures and each
 * file's download statistics.
 */
package com.taobao.downloader.adpater;

import com.taobao.downloader.util.MonitorUtil;

public interface Monitor {

    void monitorCount(String module, String point, String arg, int value);

    void monitorSuccess(String module, String point, String arg);

    void monitorFail(String module, String point, String arg, String errorCode, String errorMsg);

    void stat(MonitorUtil.DownloadStat stat, String extra);
}
