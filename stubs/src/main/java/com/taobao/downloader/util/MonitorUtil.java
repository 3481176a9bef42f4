/*
 * Stand-in for the downloader SDK's monitor helper: a file's download statistics, handed to the
 * monitor that Configuration holds.
 */
package com.taobao.downloader.util;

import com.taobao.downloader.Configuration;

import java.net.URL;

public class MonitorUtil {

    public static class DownloadStat {
        public URL url;
        public String biz;
        public long size;
        public boolean range;
        public boolean retry;
        public boolean success;
        public String error_code;
        public String error_msg;
        public long connectTime;
        public long downloadTime;
        public double downloadSpeed;
        public long traffic;
    }

    public static void stat(DownloadStat stat, String extra) {
        if (Configuration.monitor != null && stat != null && stat.url != null) {
            Configuration.monitor.stat(stat, extra);
        }
    }
}
