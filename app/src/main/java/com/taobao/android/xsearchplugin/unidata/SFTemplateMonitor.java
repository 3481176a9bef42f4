package com.taobao.android.xsearchplugin.unidata;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.track.WeexTemplateDownloadTrackEvent;

/**
 * Listens on the core's event bus for template downloads of one business: a download's time as a
 * stat, a failed download as an alarm.
 */
public class SFTemplateMonitor {
    public static final String MODULE = "SFTemplate";
    public static final String POINT_DOWNLOAD = "templateDownload";
    public static final String MEASURE_TIME = "time";
    public static final String DIM_BIZ_NAME = "bizName";
    public static final String DIM_FILE_NAME = "fileName";

    @NonNull
    private final String mBizName;
    @NonNull
    private final SCore mCore;

    public SFTemplateMonitor(@NonNull String bizName, @NonNull SCore core) {
        mBizName = bizName;
        mCore = core;
        AppMonitor.register(MODULE, POINT_DOWNLOAD, MeasureSet.create(new String[]{MEASURE_TIME}),
                DimensionSet.create(new String[]{DIM_BIZ_NAME, DIM_FILE_NAME}));
    }

    public void onEvent(WeexTemplateDownloadTrackEvent event) {
        if (event.success) {
            AppMonitor.Stat.commit(MODULE, POINT_DOWNLOAD,
                    DimensionValueSet.create().setValue(DIM_BIZ_NAME, mBizName).setValue(DIM_FILE_NAME, event.fileName),
                    MeasureValueSet.create().setValue(MEASURE_TIME, event.reqTime));
        } else {
            AppMonitor.Alarm.commitFail(MODULE, POINT_DOWNLOAD, mBizName + "/" + event.fileName,
                    "DOWNLOAD_FAIL", event.errorMsg);
            mCore.log().e("SFTemplateMonitor", "template download fail: " + event.fileName + " " + event.errorMsg);
        }
    }
}
