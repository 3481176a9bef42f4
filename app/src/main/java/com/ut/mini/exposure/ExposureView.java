package com.ut.mini.exposure;

import android.view.View;

import java.util.Map;

/**
 * One view being watched for exposure: its block and id, its tag data, the visible share found,
 * and when its showing began and ended. lastState is 0 before the first check, 1 while shown,
 * 2 once hidden.
 */
public class ExposureView {

    public final View view;
    public String block;
    public String tag;
    public Map<String, Object> viewData;
    public double area;
    public long beginTime;
    public long endTime;
    public long lastCalTime;
    public int lastState;

    public ExposureView(View view) {
        this.view = view;
    }

    /**
     * Shown long enough: from beginTime to its end, or to now while still shown.
     */
    public boolean isSatisfyTimeRequired() {
        long end = lastState == 2 && endTime > 0 ? endTime : System.currentTimeMillis();
        return end - beginTime >= ExposureConfigMgr.timeThreshold;
    }
}
