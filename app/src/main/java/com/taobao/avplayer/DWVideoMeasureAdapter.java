/*
 * Supplies a bandwidth reading from BandWidthSampler and reports the device as never
 * low-performance.
 */
package com.taobao.avplayer;

import anet.channel.monitor.BandWidthSampler;

import com.taobao.avplayer.common.IDWVideoMeasureAdapter;

import me.ele.base.log.AppLogger;

public class DWVideoMeasureAdapter implements IDWVideoMeasureAdapter {

    private int mLastMeausreResult = -1;
    private long mLastMeausreTime;

    /**
     * get network bandwidth
     */
    @Override
    public int getNetSpeedValue() {
        double dValue = 0;
        try {
            dValue = BandWidthSampler.getInstance().getNetSpeedValue();
        }catch (Exception e){
            AppLogger.d("DWVideoMeasureAdapter"," DWVideoMeasureAdapter getNetSpeedValue error:"+e.getMessage());
            // A failing sampler is reported as the largest possible speed rather than as zero.
            return Integer.MAX_VALUE; // 失败默认给最大值
        }
        // The fraction is dropped before scaling, e.g. 12.7 becomes 12 and returns 96.
        return ((int)dValue) * 8;
    }

    @Override
    public boolean isLowPerformance(DWContext dwContext){
        return false;
    }
}
