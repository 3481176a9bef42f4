package com.taobao.pha.core.tabcontainer;

import com.alibaba.fastjson.JSONObject;

/**
 * A PHA tab container: its performance data and whether its activity has finished.
 */
public interface ITabContainer {

    JSONObject getPerformanceData();

    boolean isActivityFinished();
}
