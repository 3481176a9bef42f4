package com.taobao.themis.kernel.adapter;

import com.alibaba.fastjson.JSONObject;
import com.taobao.themis.kernel.basic.TMSAdapter;

/**
 * Adapter through which the kernel reports its monitor points to the host's monitor.
 */
public interface IMonitorAdapter extends TMSAdapter {

    /** Reports one record of the point in the module, with its dimensions and measures. */
    void trackStat(String module, String monitorPoint, JSONObject dimensions, JSONObject measures);
}
