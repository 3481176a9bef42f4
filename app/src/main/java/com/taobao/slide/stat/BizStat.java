package com.taobao.slide.stat;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Reports a resource's use and download to the app monitor: code 0 as a success, any other code as
 * a failure with its message, under the data's monitor point when it names one.
 */
public class BizStat implements IBizStat {
    private static final String MODULE = "slide";
    private static final String POINT_USE = "use";
    private static final String POINT_DOWNLOAD = "download";

    @Override
    public void commitUse(BizStatData bizStatData) {
        commit(POINT_USE, bizStatData);
    }

    @Override
    public void commitDownload(BizStatData bizStatData) {
        commit(POINT_DOWNLOAD, bizStatData);
    }

    private void commit(String point, BizStatData bizStatData) {
        if (bizStatData == null) {
            return;
        }
        String monitorPoint = bizStatData.monitorPoint != null ? bizStatData.monitorPoint : point;
        if (bizStatData.code == 0) {
            AppMonitor.Alarm.commitSuccess(MODULE, monitorPoint, bizStatData.bizId);
        } else {
            AppMonitor.Alarm.commitFail(MODULE, monitorPoint, bizStatData.bizId,
                    String.valueOf(bizStatData.code), bizStatData.message);
        }
    }
}
